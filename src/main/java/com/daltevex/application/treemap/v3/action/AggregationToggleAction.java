package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

/**
 * Toggle for one Aggregation value, kept in sync with the default field settings' aggregation selection
 * of the current model.
 */
public class AggregationToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener aggregationListener;
    final Aggregation aggregation;

    public AggregationToggleAction(Aggregation aggregation) {
        super(aggregation.toString());
        this.aggregation = aggregation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (model != null) {
            model.getSettings().getDefaultFieldSettings().getAggregationSelection().setSelected(aggregation);
        }
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null && aggregationListener != null) {
            this.model.getSettings().getDefaultFieldSettings().getAggregationSelection().removeSingleSelectionListener(aggregationListener);
            aggregationListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the aggregation changes elsewhere. The listener on
            // the previous model is removed first.
            aggregationListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDefaultFieldSettings().getAggregationSelection().getSelected().equals(aggregation));
                }
            };
            model.getSettings().getDefaultFieldSettings().getAggregationSelection().addSingleSelectionListener(aggregationListener);
            // Sets the initial state from the current selection, since the listener only reacts to
            // later changes.
            setSelected(model.getSettings().getDefaultFieldSettings().getAggregationSelection().getSelected().equals(aggregation));
        }
        else {
            setEnabled(false);
        }
    }
}
