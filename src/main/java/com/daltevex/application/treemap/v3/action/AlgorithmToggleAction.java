package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

/**
 * Toggle for one Algorithm value, kept in sync with the default field settings' algorithm selection
 * of the current model.
 */
public class AlgorithmToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener algorithmListener;
    final Algorithm algorithm;

    public AlgorithmToggleAction(Algorithm algorithm) {
        super(algorithm.toString());
        this.algorithm = algorithm;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (model != null) {
            model.getSettings().getDefaultFieldSettings().getAlgorithmSelection().setSelected(algorithm);
        }
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null && algorithmListener != null) {
            this.model.getSettings().getDefaultFieldSettings().getAlgorithmSelection().removeSingleSelectionListener(algorithmListener);
            algorithmListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the algorithm changes elsewhere. The listener on
            // the previous model is removed first.
            algorithmListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDefaultFieldSettings().getAlgorithmSelection().getSelected().equals(algorithm));
                }
            };
            model.getSettings().getDefaultFieldSettings().getAlgorithmSelection().addSingleSelectionListener(algorithmListener);
            // Sets the initial state from the current selection, since the listener only reacts to
            // later changes.
            setSelected(model.getSettings().getDefaultFieldSettings().getAlgorithmSelection().getSelected().equals(algorithm));
        }
        else {
            setEnabled(false);
        }
    }
}
