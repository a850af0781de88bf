/*
 * Change listener on a document tab pane. It fires a DataViewEvent for the previously selected
 * view, then one for the newly selected view. It keeps the selected index in the pane's
 * "lastSelection" client property between calls.
 */
package com.jidesoft.application2;

import com.jidesoft.application.DataModelView;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
  final TabbedDocumentManager owner;

  TabChangeListener(TabbedDocumentManager manager)
  {
    this.owner = manager;
  }

  public void stateChanged(ChangeEvent e) {
    JTabbedPane tabs = (JTabbedPane)e.getSource();
    // The property must already hold an Integer: registerFrame seeds it with -1, and without that
    // the unboxing throws NullPointerException.
    int lastSelectedIndex = ((Integer)tabs.getClientProperty("lastSelection")).intValue();

    // the previously selected view is no longer selected
    if ((lastSelectedIndex != tabs.getSelectedIndex()) && (lastSelectedIndex != -1) && (lastSelectedIndex <= tabs.getTabCount() - 1))
    {
      // The bounds check skips stale indices: with three tabs left and lastSelection 3, since 3 >
      // 2, no deselection event fires.
      Component component = tabs.getComponentAt(lastSelectedIndex);
      DataModelView view = this.owner.getDataView2(component);
      DataViewEvent ev = new DataViewEvent(this.owner.getApplication(), view, true, 445682);
      this.owner.getApplication().fireDataViewEvent(ev);
    }

    Component selected = tabs.getSelectedComponent();
    DataModelView view = this.owner.getDataView2(selected);
    if (view != null) {
      DataViewEvent ev = new DataViewEvent(this.owner.getApplication(), view, true, 445681);
      this.owner.getApplication().fireDataViewEvent(ev);

      // Only an index that maps to a data view is remembered for the next change.
      tabs.putClientProperty("lastSelection", Integer.valueOf(tabs.getSelectedIndex()));
    }
    else {
      // -1 records that the selection has no data view, so the next change fires no deselection
      // event.
      tabs.putClientProperty("lastSelection", Integer.valueOf(-1));
    }
  }
}
