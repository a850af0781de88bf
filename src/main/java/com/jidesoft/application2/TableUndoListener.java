/*
 * Keeps a JTable's model wrapped in a TableModelUndoProxy: it wraps the current model when created
 * and wraps again whenever the table's model property changes, registering itself under the
 * jide.tableundolistener client property.
 */
package com.jidesoft.application2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class TableUndoListener implements PropertyChangeListener
{
    protected JTable table;
    public TableUndoListener(JTable table)
    {
        this.table = table;
        attach(table);
    }
    public void propertyChange(PropertyChangeEvent event)
    {
        // The listener is removed before restoreModel calls setModel and added again only after
        // attach's setModel, so neither model change re-enters this handler.
        detach((TableModel) event.getOldValue());
        attach(table);
    }
    public void detach(TableModel model)
    {
        table.putClientProperty("jide.tableundolistener", null);
        table.removePropertyChangeListener("model", this);
        TableModelUndoProxy.restoreModel(table);
    }
    private void attach(JTable table)
    {
        this.table.putClientProperty("jide.tableundolistener", this);
        this.table.setModel((TableModel) TableModelUndoProxy.createProxy(table.getModel(), EditActions.findUndoHandler(table)));
        this.table.addPropertyChangeListener("model", this);
    }
}
