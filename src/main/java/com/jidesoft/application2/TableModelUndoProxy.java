/*
 * Wraps a TableModel in a dynamic proxy that forwards every call to the real model and, for
 * setValueAt, reads the cell's old value first and afterwards posts a one-cell
 * TableCellsUndoableEdit to the given UndoableDocument. The proxy implements every interface found
 * in the model's class hierarchy, and restoreModel puts the wrapped model back on a JTable whose
 * current model is such a proxy.
 */
package com.jidesoft.application2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableModelUndoProxy implements InvocationHandler{
  private TableModel model;
  private UndoableDocument undoSupport;

  private TableModelUndoProxy(TableModel model, UndoableDocument undoSupport) {
    this.model = model;
    this.undoSupport = undoSupport;
  }

  public static Object createProxy(TableModel tableModel, UndoableDocument undoSupport) {
    // Here we accumulate all the interfaces that the TableModel
    // Implements so that our Proxy will respond correctly from
    // an instanceof test.
    Set<Class> interfaces = new HashSet<Class>();
    Class clazz = tableModel.getClass();
    // go up the entire hierarchy + interfaces of the target model
    while(clazz != Object.class) {
      // The set drops interfaces repeated across the hierarchy, since newProxyInstance rejects a
      // duplicate interface.
      interfaces.addAll(Arrays.asList(clazz.getInterfaces()));
      clazz = clazz.getSuperclass();
    }
    // now create a new proxy to wrap the TableModel such that
    // we can interpose on required methods
    return Proxy.newProxyInstance(
        tableModel.getClass().getClassLoader(),
        interfaces.toArray(new Class[interfaces.size()]),
        new TableModelUndoProxy(tableModel, undoSupport));

  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    try {
      Object oldValue = null;
      int row=-1;int column=-1;
      boolean undoable = method.getName().equals("setValueAt");
      if (undoable) {
        // setValueAt takes (value, row, column), so the boxed row and column sit at indices 1 and
        // 2.
        row = (Integer) args[1];
        column = (Integer) args[2];
        // Read before the delegated call, since afterwards the cell holds the new value.
        oldValue = model.getValueAt(row, column);
      }
      Object result = method.invoke(model, args);
      if ((undoSupport !=null) && (method.getName().equals("setValueAt"))) {
        // The real model, not the proxy, is given as the source; a null handler means the change
        // is made with no edit posted.
        undoSupport.postUndoableEdit(model,
                                  new TableCellsUndoableEdit(model, new Object[] {oldValue}, new Object[] {args[0]}, new int[] {row}, new int[] {column}, false));
      }
      return result;
    }
    catch (InvocationTargetException e) {
      // Unwrapping rethrows the model's own exception, so callers see it as if they had called the
      // model directly.
      throw e.getTargetException();
    } catch (Exception e) {
      throw new RuntimeException("unexpected invocation exception: "+e.getMessage());
    }
  }
  public static void restoreModel(JTable table) {
    TableModel model = table.getModel();
    if (!Proxy.isProxyClass(model.getClass())
        || !(Proxy.getInvocationHandler(model) instanceof TableModelUndoProxy)) return;
    model = table.getModel();
    TableModelUndoProxy proxy = (TableModelUndoProxy) Proxy.getInvocationHandler(model);
    table.setModel(proxy.model);
  }
}
