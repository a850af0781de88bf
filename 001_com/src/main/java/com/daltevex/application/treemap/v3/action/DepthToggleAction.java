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
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the depth changes elsewhere. Each call to
            // setModel adds another listener.
            model.getSettings().getDepthSelection().addSingleSelectionListener(new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDepthSelection().getSelected().equals(depth));
                }
            });
            // Sets the initial state from the current selection, since the listener only reacts to
            // later changes.
            setSelected(model.getSettings().getDepthSelection().getSelected().equals(depth));
        }
        else {
            setEnabled(false);
        }
    }
}
