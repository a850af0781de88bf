/*
 * Swing action that opens a modal AddVariableDialog on the table model, placed relative to the
 * parent component. The constructor registers a selection listener and, when a properties model is
 * given, a properties listener. Each listener re-runs the enable or label update, and as written
 * those updates always enable the action and set a fixed "Add..." label.
 */
package com.daltevex.application.treemap.v3.configuration.action;

import com.daltevex.application.treemap.v3.model.CalculatedTableModel;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.properties2.Properties2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddVariableAction extends AbstractAction {
    private final CalculatedTableModel tableModel;
    private final Component parentComponent;

    /**
     * selectionModel is used right away, so it must not be null. A null propertiesModel only means
     * no properties listener is registered.
     */
    public AddVariableAction(final CalculatedTableModel tableModel, final ListSelectionModel selectionModel, Component parentComponent, Properties2 propertiesModel) {
        this.tableModel = tableModel;
        this.parentComponent = parentComponent;
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateEnabled();
            }
        });
        // Runs once here so the enabled state is set before any selection event arrives.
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
        AddVariableDialog addVariableDialog = new AddVariableDialog(tableModel);
        addVariableDialog.setLocationRelativeTo(parentComponent);
        // Because the dialog is modal, setVisible below blocks until the dialog closes.
        addVariableDialog.setModal(true);
        addVariableDialog.pack();
        addVariableDialog.setVisible(true);
    }

    private void updateEnabled() {
        setEnabled(true);
    }

    private void updateName(Properties2 propertiesModel) {
        putValue(AbstractAction.NAME, "Add" + "...");
    }
}
