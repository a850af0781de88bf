/*
 * Toggle action bound to one Ordering value in a treemap model's default field settings. Choosing
 * it selects that ordering in the model, and a selection listener keeps its toggle state matching
 * whatever ordering the model currently holds.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

public class OrderingToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener orderingListener;
    final Ordering ordering;

    public OrderingToggleAction(Ordering ordering) {
        // The action's text comes from the ordering's toString.
        super(ordering.toString());
        this.ordering = ordering;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The base toggle behaviour runs first. Setting the model's selection then notifies the
        // listener, which sets the toggle state from the model's actual ordering.
        super.actionPerformed(e);
        if (model != null) {
            model.getSettings().getDefaultFieldSettings().getOrderingSelection().setSelected(ordering);
        }
    }

    /**
     * Passing null disables the action and leaves no listener attached. Otherwise the toggle state
     * is set from the new model's current ordering.
     */
    public void setModel(final MTreeMapModel model) {
        if (this.model != null && orderingListener != null) {
            this.model.getSettings().getDefaultFieldSettings().getOrderingSelection().removeSingleSelectionListener(orderingListener);
            orderingListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the ordering changes elsewhere. The listener on
            // the previous model is removed first.
            orderingListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDefaultFieldSettings().getOrderingSelection().getSelected().equals(ordering));
                }
            };
            model.getSettings().getDefaultFieldSettings().getOrderingSelection().addSingleSelectionListener(orderingListener);
            setSelected(model.getSettings().getDefaultFieldSettings().getOrderingSelection().getSelected().equals(ordering));
        }
        else {
            setEnabled(false);
        }
    }
}
