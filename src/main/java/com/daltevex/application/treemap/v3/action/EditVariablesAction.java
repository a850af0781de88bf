/*
 * Opens a window for editing calculated columns of the tree map model's table model. The action is
 * enabled only while a tree map model is set. Its label is set at construction and set again on
 * every change event from the given properties model.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.grid.CalculatedTableModelColumnEditor;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.properties2.Properties2;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class EditVariablesAction extends AbstractAction {

    private MTreeMapModel treeMapModel;

    /**
     * propertiesModel may be null; the label is then set once and no listener is registered.
     */
    public EditVariablesAction(final Properties2 propertiesModel) {
        updateName(propertiesModel);
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                @Override
                public void propertiesChanged(PropertiesEvent event) {
                    updateName(propertiesModel);
                }
            });
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Needs a tree map model, which setTreeMapModel supplies and which also enables the
        // action.
        CalculatedTableModelColumnEditor variableEditor = new CalculatedTableModelColumnEditor(treeMapModel.getTableModel());
        // The editor must be initialized before it is added to the frame.
        variableEditor.lazyInitialize();
        // Each invocation opens a new, separate 800 by 600 window.
        JFrame frame = new JFrame("Edit Variables");
        frame.setSize(new Dimension(800, 600));
        frame.add(variableEditor);
        frame.setVisible(true);
    }

    public void setTreeMapModel(MTreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;
        updateEnabled();
    }

    private void updateEnabled() {
        setEnabled(treeMapModel != null);
    }

    private void updateName(Properties2 propertiesModel) {
        putValue(NAME, "Edit Variables" + "...");
    }
}
