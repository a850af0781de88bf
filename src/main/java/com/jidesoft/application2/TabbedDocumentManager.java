/*
 * Keeps one document component per JFrame and routes open, close, activate, rename and lookup
 * requests to it. The component is either a JTabbedPane or a DockingSupport draggable tab pane.
 * registerFrame must run first: it creates the component, stores it in frameComponents and wires
 * the tab listeners. Every other method looks the component up by window and yields null, -1, 0 or
 * no action when none is found. A JTabbedPane is driven directly. The draggable pane is driven by
 * method name through ReflectionHelper, with exceptions swallowed. Each document wraps its view in
 * a DataViewContainer, and views are resolved through the UI host's getDataViewByComponent.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;


import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class TabbedDocumentManager extends AbstractApplicationPlugin
{
  /**
   * Maps each registered JFrame to its document component; each get and put is synchronized on the
   * wrapper map.
   */
  private Map frameComponents = Collections.synchronizedMap(new HashMap());
  private DialogRenderer handler;
  private boolean enabled;
  /**
   * Package-visible flag that closeDocument sets back to false after every draggable-pane close
   * attempt.
   */
  boolean closingDocument;

  public TabbedDocumentManager(GUIApplication application)
  {
    super(application);
  }

  /**
   * Only a JFrame can own a document component: any other container, or null, yields null.
   */
  public Component getFrameComponent(Container window) {
    if (!(window instanceof JFrame)) {
      return null;
    }
    return (Component)this.frameComponents.get(window);
  }

  /**
   * Returns the view component inside the selected DataViewContainer. It returns null when there
   * are no tabs, no selection or no registered component, or when a reflective call fails.
   */
  public Container getActiveView(Container window)
  {
    Component component = getFrameComponent(window);
    if (component instanceof JTabbedPane) {
      JTabbedPane tabs = (JTabbedPane)component;
      if (tabs.getTabCount() > 0) {
        // Every tab holds a DataViewContainer, as added by openDocument; other tab content would
        // throw ClassCastException here.
        DataViewContainer container = (DataViewContainer)tabs.getSelectedComponent();
        if (container != null) {
          return container.getViewComponent();
        }
      }
      return null;
    }if (!DockingSupport.isDraggableTabPane(component))
    {
      return null;
    }
    // the document pane is accessed reflectively
    try
    {
      // getActiveDocument is called twice: the first result only guards against null, and the
      // second supplies the document whose component is read.
      Object activeDocument = ReflectionHelper.invoke(component, "getActiveDocument");
      if (activeDocument == null) return null;
      DataViewContainer container = (DataViewContainer)ReflectionHelper.invoke(
        ReflectionHelper.invoke(component, "getActiveDocument"), "getComponent");
      if (container == null) return null;
      return container.getViewComponent();
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Accepts a DataViewContainer or a bare view component, unwrapping the container so the host is
   * asked about the inner view.
   */
  public DataModelView getDataView2(Component dataViewOrContainer)
  {
    Component dataView = dataViewOrContainer;
    if ((dataView instanceof DataViewContainer)) {
      dataView = ((DataViewContainer)dataView).getViewComponent();
    }

    return getApplication().getApplicationUIManager().getHost().getDataViewByComponent(dataView);
  }

  /**
   * Closes the model behind each view in turn and stops at the first model that is still open
   * after closeData, leaving later views open. The result reports whether no documents remain.
   */
  public boolean closeAllViews(Container window)
  {
    if (window != null) {
      DataModelView[] views = getDataViews(window);
      for (DataModelView view : views) {
        if (view != null) {
          DataModel model = getApplication().getDataModel(view);
          try {
            // continue skips views without a model; a DataModelException is logged and the loop
            // moves on to the next view.
            if (model == null) continue;
            getApplication().closeData(model);
            if (model.isClosed()) { continue;
            }
            break;
          }
          catch (DataModelException e) {
            com.jidesoft.application.Application2.logError("Error clossing all TDI DataViews", e);
          }
        }
      }
    }
    // With a null window the count is 0, so true is returned without anything being closed.
    return getDocumentCount(window) == 0;
  }

  /**
   * Counts tabs directly for a JTabbedPane; for the draggable pane, a null or failed reflective
   * result counts as 0.
   */
  public int getDocumentCount(Container window) {
    Component component = getFrameComponent(window);
    if ((component instanceof JTabbedPane)) {
      return ((JTabbedPane)component).getTabCount();
    }
    if ((component == null) || (!DockingSupport.isDraggableTabPane(component))) return 0;
    try
    {
      Integer num = (Integer)ReflectionHelper.invoke(component, "getDocumentCount");
      return num == null ? 0 : num.intValue();
    } catch (Exception e) {
    }
    return 0;
  }

  public void registerFrame(JFrame window)
  {
    // createFrameComponent is overridable; only JTabbedPane results get the selection listener and
    // seed below.
    Component component = createFrameComponent();
    this.frameComponents.put(window, component);
    getApplicationUIManager2().getHost().addDataViewComponent(window, component);
    // With docking supported, the docking workspace background is set to green by reflection; any
    // failure is ignored.
    if (getApplication().getApplicationUIManager().isDockSupported()) {
      try {
        ReflectionHelper.invokeWithTypes(ReflectionHelper.invoke(ReflectionHelper.invoke(window, "getDockingManager"),
          "getWorkspace"), "setBackground", new Class[] { Color.class }, new Object[] { Color.green });
      }
      catch (Exception e)
      {
      }
    }
    // lastSelection is seeded with -1 before the listener is added, because TabChangeListener
    // unboxes it on every change.
    if ((component instanceof JTabbedPane)) {
      ((JTabbedPane)component).putClientProperty("lastSelection", Integer.valueOf(-1));
      ((JTabbedPane)component).addChangeListener(new TabChangeListener(this));
      // On a JideTabbedPane the close action is a DocumentActivateAction, which fires a
      // DataViewEvent instead of removing the tab itself.
      if ((component instanceof JideTabbedPane))
        ((JideTabbedPane)component).setCloseAction(new DocumentActivateAction(this));
    }
  }

  public void openDocument(JFrame window, DataModelView view, DataModel model)
  {
    Component component = getFrameComponent(window);
    if ((component instanceof JTabbedPane)) {
      JTabbedPane tabs = (JTabbedPane)component;
      // Each view is wrapped in a new DataViewContainer; indexOfDocument and getDataViews cast
      // every tab to this type.
      DataViewContainer container = new DataViewContainer(view);
      tabs.addTab(model.getName(), model.getIcon(), container);
      tabs.invalidate();
    } else if (DockingSupport.isDraggableTabPane(component)) {
      try {
        // The model name is passed as both key and title, and later draggable-pane calls look the
        // document up by that name.
        ReflectionHelper.invoke(component, "openDocument", DockingSupport.createDocumentComponent(this, new DataViewContainer(view), model.getName(), model.getName(), model.getIcon()));
      }
      catch (Exception e)
      {
      }
    }
  }

  public boolean closeDocument(JFrame window, DataModelView view)
  {
    Component component = getFrameComponent(window);
    if ((component instanceof JTabbedPane)) {
      // The tab is removed by index; a view not found yields -1 and leaves the tabs untouched.
      int index = indexOfDocument(window, view);
      if (index != -1) {
        JTabbedPane tabs = (JTabbedPane)this.frameComponents.get(window);
        tabs.removeTabAt(index);
      }
    } else {
      // Any non-JTabbedPane component takes this branch, and it needs a data model for the view
      // because the name is read before the try.
      String name = getApplication().getDataModel(view).getName();
      try {
        // Closing is tried only for a known name; if a document with that name still exists
        // afterwards, the close did not happen and false is returned.
        if (Arrays.asList((String[])ReflectionHelper.invoke(component, "getDocumentNames", null)).contains(name))
        {
          ReflectionHelper.invokeWithTypes(component, "closeSingleDocument", new Class[] { String.class }, new Object[] { name });
          if (ReflectionHelper.invokeWithTypes(component, "getDocument", new Class[] { String.class }, new Object[] { name }) != null)
          {
            boolean closeDocument = false;
            return closeDocument;
          }
        }
      }
      catch (Exception e) {
      }
      finally {
        // Runs on every exit from this branch, including the early return and swallowed
        // exceptions.
        this.closingDocument = false;
      }
    }

    DataModel dataModel = getApplication().getDataModel(view);

    // a model that is still open keeps its view; otherwise announce the closed view
    if ((dataModel != null) && (!dataModel.isClosed())) return true;

    // 445680 is passed through as the event id; both outcomes return true, so false only marks a
    // draggable document that survived closeSingleDocument.
    getApplication().fireDataViewEvent(new DataViewEvent(getApplication(), view, true, 445680));

    return true;
  }

  /**
   * Matches by identity of the inner view component, and returns the position among tabs or among
   * getDocumentNames entries.
   */
  public int indexOfDocument(Container window, DataModelView view)
  {
    if (view == null) {
      return -1;
    }
    Component component = getFrameComponent(window);
    Component viewToFind = (Component)view.getViewComponent();
    if (component == null) return -1;

    if ((component instanceof JTabbedPane)) {
      JTabbedPane tabs = (JTabbedPane)component;
      int count = tabs.getTabCount();
      for (int i = 0; i < count; i++) {
        Component container = tabs.getComponentAt(i);
        if (((DataViewContainer)container).getViewComponent() == viewToFind) {
          return i;
        }
      }

      return -1;
    }if (DockingSupport.isDraggableTabPane(component)) {
      try {
        // For the draggable pane the index is the position in getDocumentNames, and selectTab
        // turns it back into a name with getDocumentNameAt.
        String[] names = (String[])ReflectionHelper.invoke(component, "getDocumentNames");
        for (int i = 0; i < names.length; i++) {
          Object container = ReflectionHelper.invoke(component, "getDocument", new Object[] { names[i] });

          DataViewContainer c2 = (DataViewContainer)ReflectionHelper.invoke(container, "getComponent");
          if (c2.getViewComponent() == viewToFind) {
            return i;
          }
        }
      } catch (Exception e) {
      }
    }
    return -1;
  }

  /**
   * Reacts only to the "Name" property of a DataModel, and only when the frame's component passes
   * commandBarAvailable.
   */
  public void onDataModelNameChanged(PropertyChangeEvent evt)
  {
    // A source that is not a DataModel, or any property other than "Name", returns at once.
    if (!(evt.getSource() instanceof DataModel)) return;

    if (!evt.getPropertyName().equals("Name")) return;

    DataModelView view = getApplication().getDataView((DataModel)evt.getSource());
    // The frame comes from the UI host; if it is not a registered JFrame, fc is null and the
    // draggable-pane check decides.
    Container frame = getApplication().getApplicationUIManager().getHost().getContainerForView(view);
    Component fc = getFrameComponent(frame);
    if (!DockingSupport.isDraggableTabPane(fc)) return;
    try {
      // The document is rekeyed from the old name to the new name first; if that fails, the title
      // is left as it was.
      ReflectionHelper.invoke(fc, "renameDocument", new Object[] { evt.getOldValue(), evt.getNewValue() });
    } catch (Exception e) {
      return;
    }
    try {
      // setDocumentTitle finds the document by the model's current name, which now matches the key
      // just set.
      setDocumentTitle(frame, view, ((DataModel)evt.getSource()).getName());
    } catch (Exception e) {
    }
  }

  public void activateDocument(Container window, DataModelView view) {
    Component component = getFrameComponent(window);
    int index;
    if ((component != null) && (view != null)) {
      if ((component instanceof JTabbedPane)) {
        // A view that is not found gives -1, which JTabbedPane.setSelectedIndex accepts and treats
        // as clearing the selection.
        index = indexOfDocument(window, view);
        selectTab(window, index);
      } else if (DockingSupport.isDraggableTabPane(component)) {
        // Draggable documents are activated by model name, the same key used when they were
        // opened.
        String name = getApplication().getDataModel(view).getName();
        try {
          ReflectionHelper.invoke(component, "setActiveDocument", name);
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  public void selectTab(Container window, int index) {
    Component component = getFrameComponent(window);
    // JTabbedPane accepts indices from -1 to tabCount-1 and throws IndexOutOfBoundsException
    // outside that range.
    if ((component instanceof JTabbedPane))
      ((JTabbedPane)component).setSelectedIndex(index);
    else if (DockingSupport.isDraggableTabPane(component)) {
      try {
        // The draggable pane's index is first turned into a document name, which is then
        // activated.
        String name = (String)ReflectionHelper.invoke(component, "getDocumentNameAt",
          new Object[] { Integer.valueOf(index) });
        ReflectionHelper.invoke(component, "setActiveDocument", name);
      }
      catch (Exception e)
      {
      }
    }
  }

  public DataModelView getActiveDataView(Container window) {
    Container activeView = getActiveView(window);
    if (activeView != null) {
      return getDataView2(activeView);
    }
    return null;
  }

  public DataModelView[] getDataViews(Container window) {
    // Sized from getDocumentCount. On the draggable path it keeps that size, so missing names
    // leave null entries, and extra names end the loop through the caught exception.
    DataModelView[] views = new DataModelView[getDocumentCount(window)];
    Component component = getFrameComponent(window);
    if ((component instanceof JTabbedPane)) {
      JTabbedPane tabs = (JTabbedPane)component;
      // Reallocated from the live tab count, so on this path the array length always matches the
      // tabs.
      views = new DataModelView[tabs.getTabCount()];
      for (int i = 0; i < tabs.getTabCount(); i++) {
        DataViewContainer component2 = (DataViewContainer)tabs.getComponentAt(i);
        views[i] = getDataView2(component2.getViewComponent());
      }
    } else if (DockingSupport.isDraggableTabPane(component)) {
      try {
        String[] docs = (String[])ReflectionHelper.invoke(component, "getDocumentNames");
        for (int i = 0; i < docs.length; i++) {
          Object doc = ReflectionHelper.invoke(component, "getDocument", new Object[] { docs[i] });
          DataViewContainer container = (DataViewContainer)ReflectionHelper.invoke(doc, "getComponent");
          views[i] = getDataView2(container.getViewComponent());
        }
      }
      catch (Exception e) {
      }
    }
    return views;
  }

  /**
   * For a JTabbedPane the title is set at the view's index. For the draggable pane the document is
   * found by the model's current name, its title is set, and updateDocument refreshes it under
   * that same key.
   */
  public void setDocumentTitle(Container window, DataModelView view, String rename) {
    Component component = getFrameComponent(window);
    if ((component instanceof JTabbedPane)) {
      int i = indexOfDocument(window, view);
      if (i != -1) {
        ((JTabbedPane)component).setTitleAt(i, rename);
      }
    } else {
      if (DockingSupport.isDraggableTabPane(component)) {
        String name = getApplication().getDataModel(view).getName();
        try {
          Object doc = ReflectionHelper.invoke(component, "getDocument", new Object[] { name });
          ReflectionHelper.invoke(doc, "setTitle", rename);
          ReflectionHelper.invoke(component, "updateDocument", new Object[] { name });
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public DialogRenderer getHandler() {
    return this.handler;
  }

  /**
   * Overridable factory called by registerFrame; the default asks DockingSupport for a pane built
   * from the application's UI manager.
   */
  protected Component createFrameComponent()
  {
    return DockingSupport.createTabbedPane(getApplication().getApplicationUIManager());
  }

}
