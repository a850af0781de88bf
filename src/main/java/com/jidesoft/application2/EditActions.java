/*
 * Installs clipboard, delete and undo support on text components, tables, trees and lists by
 * filling their action maps, client properties and transfer handlers. Tables, trees and lists
 * share one CutAction, which fires the focused component's own "copy" entry and then its "delete"
 * entry. For that reason each of these install methods pairs cut with a delete action.
 * findUndoHandler later finds the undo target by component type and model, falling back to the
 * "jide.undohandler" property the install methods set.
 */
package com.jidesoft.application2;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import com.jidesoft.application.Application2;

/**
 * Defines actions for common operations on text components, tables, lists, and trees.
 */
public class EditActions {


  /**
   * Created once when the class loads and shared by every component the install methods below are
   * called on.
   */
  public static final Action listDeleteAction = new DeleteListItemsAction();
  public static final TransferHandler listTransferHandler = new ListTransferHandler();
  public static final Action tableDeleteAction = new ClearTableCellsAction();
  public static final TransferHandler tableTransferHandler = new TableTransferHandler();
  public static final Action treeDeleteAction = new DeleteTreeNodesAction();
  public static final TransferHandler treeTransferHandler = new TreeTransferHandler();
  public static final Action cutAction = new CutAction();

  /**
   * Text components get their own ComponentActionDelegate per command instead of the shared
   * actions, and their enabler covers only cut and copy, with no delete.
   */
  public static void installTextActions(Application2 application, JTextComponent textComponent) {
    textComponent.putClientProperty("jide.enabler",
                                    new ClipboardEnabler(textComponent,
                                                         new String[]{
                                                           "cut",
                                                           "copy"
                                                         }));
    textComponent.getActionMap().put("cut", new ComponentActionDelegate(textComponent, "cut"));
    textComponent.getActionMap().put("copy", new ComponentActionDelegate(textComponent, "copy"));
    textComponent.getActionMap().put("paste", new ComponentActionDelegate(textComponent, "paste"));
  }

  public static void installTableActions(Application2 application, JTable table) {
    table.putClientProperty("jide.enabler",
                            new ClipboardEnabler(table,
                                                 new String[]{
                                                   "cut",
                                                   "copy",
                                                   "delete"
                                                 }));
    // The shared CutAction needs the table's "copy" entry and the "delete" entry put next;
    // CutAction does nothing if either is missing.
    table.getActionMap().put("cut", cutAction);
    table.getActionMap().put("delete", tableDeleteAction);


    table.setTransferHandler(tableTransferHandler);
    // Binds the Delete key in the table's focused input map to the "delete" entry; trees and lists
    // get no such binding here.
    table.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "delete");
    table.putClientProperty("jide.undohandler", new UndoableEditBroadcaster());
    table.putClientProperty("jide.tableundolistener", new TableUndoListener(table));
  }

  public static void installTreeActions(Application2 application, JTree tree) {
    tree.putClientProperty("jide.enabler",
                           new ClipboardEnabler(tree,
                                                new String[]{
                                                  "cut",
                                                  "copy",
                                                  "delete"
                                                }));
    tree.getActionMap().put("cut", cutAction);

    tree.getActionMap().put("delete", treeDeleteAction);
    tree.setTransferHandler(treeTransferHandler);
    tree.putClientProperty("jide.undohandler", new UndoableEditBroadcaster());
  }

  public static void installListActions(Application2 application, JList list) {



    list.putClientProperty("jide.enabler",
                           new ClipboardEnabler(list,
                                                new String[]{
                                                  "cut",
                                                  "copy",
                                                  "delete"
                                                }));
    list.getActionMap().put("delete", listDeleteAction);
    list.getActionMap().put("cut", cutAction);
    list.setTransferHandler(listTransferHandler);
    list.putClientProperty("jide.undohandler", new UndoableEditBroadcaster());
  }

  /**
   * Checks in order. A text component gets a new DocumentUndoSupport over its document on every
   * call. A component, or a list, table or tree model, that implements UndoableDocument is
   * returned as is and wins over the client property. Otherwise the "jide.undohandler" property is
   * cast, giving null when unset and a ClassCastException if it holds another type.
   */
  public static UndoableDocument findUndoHandler(JComponent component) {
    if (component == null) {
      return null;
    }

    if (component instanceof JTextComponent) {
      return new DocumentUndoSupport(((JTextComponent)component).getDocument());
    }
    else if (component instanceof UndoableDocument) {
      return (UndoableDocument)component;
    }
    else if ((component instanceof JList) &&
             ((JList)component).getModel() instanceof UndoableDocument) {
      return (UndoableDocument)((JList)component).getModel();
    }
    else if ((component instanceof JTable) &&
             ((JTable)component).getModel() instanceof UndoableDocument) {
      return (UndoableDocument)((JTable)component).getModel();
    }
    else if ((component instanceof JTree) &&
             ((JTree)component).getModel() instanceof UndoableDocument) {
      return (UndoableDocument)((JTree)component).getModel();
    }
    else {
      return (UndoableDocument)component.getClientProperty("jide.undohandler");
    }
  }
}
