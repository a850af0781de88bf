/*
 * Swing action bound to a calculated table model and a list selection model, whose selected
 * indices are read as column indices. A selection listener recomputes the enabled state on every
 * change. A listener on the optional properties object resets the label whenever the properties
 * change. When performed, it first collects the matching columns and then removes them.
 */
package com.daltevex.application.treemap.v3.configuration.action;

import com.jidesoft.grid.CalculatedColumn;
import com.jidesoft.grid.ExpressionCalculatedColumn;
import com.daltevex.application.treemap.v3.model.CalculatedTableModel;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Removes the selected calculated columns, but only those of type ExpressionCalculatedColumn. The action is enabled only
 * when the selection holds at least one such column.
 */
public class RemoveVariableAction extends AbstractAction {
    private final CalculatedTableModel calculatedModel;
    private final ListSelectionModel selectionModel;

    /**
     * The selection listener is added before the first updateEnabled call, so the state is correct
     * both at construction and after later changes. When properties is null, no properties
     * listener is added.
     */
    public RemoveVariableAction(final CalculatedTableModel calculatedModel, final ListSelectionModel selectionModel, final Properties2 properties) {
        this.calculatedModel = calculatedModel;

        this.selectionModel = selectionModel;
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateEnabled();
            }
        });
        updateEnabled();

        initName(properties);
        if (properties != null) {
            properties.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent propertiesEvent) {
                    initName(properties);
                }
            });
        }
    }

    /**
     * Only indices 0 to getColumnCount() minus one are scanned, so selected indices past the last
     * column are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        List<CalculatedColumn> columns = new ArrayList<CalculatedColumn>();

        for (int i = 0; i < calculatedModel.getColumnCount(); i++) {
            if (selectionModel.isSelectedIndex(i)) {
                CalculatedColumn column = calculatedModel.getCalculatedColumnAt(i);
                if (column instanceof ExpressionCalculatedColumn) {
                    columns.add(column);
                }
            }
        }

        // Removal waits until the scan has finished, so the loop bound and the index-to-column
        // lookups are never read while the model is being changed.
        for (CalculatedColumn column : columns) {
            calculatedModel.removeColumn(column);
        }
    }

    /**
     * Repeats the scan in actionPerformed. For example, with columns 0 and 1 selected and only
     * column 1 an ExpressionCalculatedColumn, the list holds one column and the action is enabled.
     */
    final void updateEnabled() {
        boolean enabled = false;

        if (!selectionModel.isSelectionEmpty()) {
            List<CalculatedColumn> columns = new ArrayList<CalculatedColumn>();

            for (int i = 0; i < calculatedModel.getColumnCount(); i++) {
                if (selectionModel.isSelectedIndex(i)) {
                    CalculatedColumn column = calculatedModel.getCalculatedColumnAt(i);
                    if (column instanceof ExpressionCalculatedColumn) {
                        columns.add(column);
                    }
                }
            }

            enabled = !columns.isEmpty();
        }

        setEnabled(enabled);
    }

    /**
     * The properties argument is not read, so each property change just sets the label to "Remove"
     * again.
     */
    final void initName(Properties2 properties) {
        String name;

        name = "Remove";

        putValue(Action.NAME, name);
    }
}
