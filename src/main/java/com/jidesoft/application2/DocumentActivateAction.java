/*
 * Swing action used as a JideTabbedPane close action: it resolves the data view behind the event's
 * source component and fires a DataViewEvent through the application.
 */
package com.jidesoft.application2;

import com.jidesoft.application.DataModelView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DocumentActivateAction extends AbstractAction
{
  final TabbedDocumentManager owner;

  DocumentActivateAction(TabbedDocumentManager manager)
  {
    this.owner = manager;
  }

  public void actionPerformed(ActionEvent e) {
    // The event source must be a Component, or this cast throws ClassCastException.
    Component component = (Component)e.getSource();
    DataModelView view = this.owner.getDataView2(component);
    // 445679 is passed through unchanged as the event id; the view is whatever getDataView2
    // returns, possibly null.
    DataViewEvent ev = new DataViewEvent(this.owner.getApplication(), view, true, 445679);
    this.owner.getApplication().fireDataViewEvent(ev);
  }
}
