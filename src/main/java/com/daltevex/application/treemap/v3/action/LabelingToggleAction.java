package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Labeling;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

/**
 * Toggle for one Labeling value, kept in sync with the default field settings' labeling selection
 * of the current model.
 */
public class LabelingToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener labelingListener;
    final Labeling labeling;

    public LabelingToggleAction(Labeling labeling) {
        super(labeling.toString());
        this.labeling = labeling;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (model != null) {
            model.getSettings().getDefaultFieldSettings().getLabelingSelection().setSelected(labeling);
        }
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null && labelingListener != null) {
            this.model.getSettings().getDefaultFieldSettings().getLabelingSelection().removeSingleSelectionListener(labelingListener);
            labelingListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the labeling changes elsewhere. The listener on
            // the previous model is removed first.
            labelingListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDefaultFieldSettings().getLabelingSelection().getSelected().equals(labeling));
                }
            };
            model.getSettings().getDefaultFieldSettings().getLabelingSelection().addSingleSelectionListener(labelingListener);
            // Sets the initial state from the current selection, since the listener only reacts to
            // later changes.
            setSelected(model.getSettings().getDefaultFieldSettings().getLabelingSelection().getSelected().equals(labeling));
        }
        else {
            setEnabled(false);
        }
    }
}
