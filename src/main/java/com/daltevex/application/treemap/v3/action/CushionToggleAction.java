package com.daltevex.application.treemap.v3.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Toggle between cushion and flat rendering of the current model. It is selected while the
 * model's rendering selection is the cushion rendering; its label is taken from properties.
 */
public class CushionToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener renderingListener;

    public CushionToggleAction(final Properties2 properties) {
        if (properties != null) {
            properties.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    updateName(properties);
                }
            });
        }
        updateName(properties);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Clicks before a model is set change only the toggle itself.
        if (model != null) {
            model.getSettings().getRenderingSelection().setSelected(isSelected() ? RenderingFactory.CUSHION : RenderingFactory.FLAT);
        }
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null && renderingListener != null) {
            this.model.getSettings().getRenderingSelection().removeSingleSelectionListener(renderingListener);
            renderingListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the rendering changes elsewhere. The listener on
            // the previous model is removed first.
            renderingListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(RenderingFactory.CUSHION.equals(model.getSettings().getRenderingSelection().getSelected()));
                }
            };
            model.getSettings().getRenderingSelection().addSingleSelectionListener(renderingListener);
            setSelected(RenderingFactory.CUSHION.equals(model.getSettings().getRenderingSelection().getSelected()));
        }
        else {
            setEnabled(false);
        }
    }

    final void updateName(Properties2 properties) {
        String name = "Cushion";
        if (properties != null && properties.isAvailable("action.cushion.label")) {
            name = (String) properties.getValue("action.cushion.label");
        }
        putValue(Action.NAME, name);
    }
}
