/*
 * Swing action that opens a modal AddVariableDialog to edit one calculated column chosen from the
 * table's selection. Selection indexes are read as model column indexes, from 0 up to
 * getColumnCount. The selection listener keeps the action enabled only while exactly one selected
 * column is an ExpressionCalculatedColumn. The label is a fixed "Edit..." string, refreshed on
 * each properties event when a properties model is given.
 */
package com.daltevex.application.treemap.v3.configuration.action;

import com.jidesoft.grid.CalculatedColumn;
import com.jidesoft.grid.ExpressionCalculatedColumn;
import com.daltevex.application.treemap.v3.model.CalculatedTableModel;
import com.daltevex.application.treemap.v3.model.MExpressionCalculatedColumn;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.properties2.Properties2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditVariableAction extends AbstractAction {
    private final CalculatedTableModel tableModel;
    private final ListSelectionModel selectionModel;
    private final Component parentComponent;

    /**
     * selectionModel is stored and read on every update and action, so it must not be null. A null
     * propertiesModel only skips the properties listener.
     */
    public EditVariableAction(final CalculatedTableModel tableModel, final ListSelectionModel selectionModel, Component parentComponent, Properties2 propertiesModel) {
        this.tableModel = tableModel;
        this.selectionModel = selectionModel;
        this.parentComponent = parentComponent;
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateEnabled();
            }
        });
        updateEnabled();
        updateName(propertiesModel);
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                @Override
                public void propertiesChanged(PropertiesEvent e) {
                    updateName(propertiesModel);
                }
            });
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Only selected columns that are MExpressionCalculatedColumn instances are gathered, and
        // other selected columns are skipped.
        List<MExpressionCalculatedColumn> list = new ArrayList<MExpressionCalculatedColumn>();
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            if (selectionModel.isSelectedIndex(i)) {
                CalculatedColumn column = tableModel.getCalculatedColumnAt(i);
                if (column instanceof MExpressionCalculatedColumn) {
                    list.add((MExpressionCalculatedColumn) column);           
                }
            }
        }
        // Nothing happens unless exactly one column matched. For example, if columns 1 and 3 are
        // selected and both match, the size is 2 and no dialog opens.
        if (list.size() == 1) {
            final MExpressionCalculatedColumn calculatedColumn = list.get(0);
            // The two-argument constructor receives the column to be edited.
            AddVariableDialog addVariableDialog = new AddVariableDialog(tableModel, calculatedColumn);
            addVariableDialog.setLocationRelativeTo(parentComponent);
            addVariableDialog.setModal(true);
            addVariableDialog.pack();
            addVariableDialog.setVisible(true);
        }
    }

    private void updateEnabled() {
        // An empty selection disables the action without scanning any columns.
        if (!selectionModel.isSelectionEmpty()) {

            List<CalculatedColumn> list = new ArrayList<CalculatedColumn>();
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                if (selectionModel.isSelectedIndex(i)) {
                    CalculatedColumn column = tableModel.getCalculatedColumnAt(i);
                    if (column instanceof ExpressionCalculatedColumn) {
                        list.add(column);
                    }
                }
            }
            // Selected indexes at or beyond getColumnCount are never counted. For example, if only
            // index 2 is selected and it holds an expression column, the list size is 1 and the
            // action is enabled.
            setEnabled(list.size() == 1);
        }
        else {
            setEnabled(false);
        }
    }

    private void updateName(Properties2 propertiesModel) {
        putValue(AbstractAction.NAME, "Edit" + "...");
    }
}
