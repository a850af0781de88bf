package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

/**
 * Toggle for one Depth value, kept in sync with the settings' depth selection
 * of the current model.
 */
public class DepthToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener depthListener;
    final Depth depth;

    public DepthToggleAction(Depth depth) {
        super(depth.toString());
        this.depth = depth;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (model != null) {
            model.getSettings().getDepthSelection().setSelected(depth);
        }
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null && depthListener != null) {
            this.model.getSettings().getDepthSelection().removeSingleSelectionListener(depthListener);
            depthListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the depth changes elsewhere. The listener on
            // the previous model is removed first.
            depthListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDepthSelection().getSelected().equals(depth));
                }
            };
            model.getSettings().getDepthSelection().addSingleSelectionListener(depthListener);
            // Sets the initial state from the current selection, since the listener only reacts to
            // later changes.
            setSelected(model.getSettings().getDepthSelection().getSelected().equals(depth));
        }
        else {
            setEnabled(false);
        }
    }
}
