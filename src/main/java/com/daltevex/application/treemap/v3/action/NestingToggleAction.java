package com.daltevex.application.treemap.v3.action;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Nesting;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.action.ToggleAction;

import java.awt.event.ActionEvent;

/**
 * Toggle for one Nesting value, kept in sync with the default field settings' nesting selection
 * of the current model.
 */
public class NestingToggleAction extends ToggleAction {

    private MTreeMapModel model;
    private SingleSelectionListener nestingListener;
    final Nesting nesting;

    public NestingToggleAction(Nesting nesting) {
        super(nesting.toString());
        this.nesting = nesting;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (model != null) {
            model.getSettings().getDefaultFieldSettings().getNestingSelection().setSelected(nesting);
        }
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null && nestingListener != null) {
            this.model.getSettings().getDefaultFieldSettings().getNestingSelection().removeSingleSelectionListener(nestingListener);
            nestingListener = null;
        }
        this.model = model;

        if (model != null) {
            setEnabled(true);
            // Keeps the toggle state in step when the nesting changes elsewhere. The listener on
            // the previous model is removed first.
            nestingListener = new SingleSelectionListener() {
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelected(model.getSettings().getDefaultFieldSettings().getNestingSelection().getSelected().equals(nesting));
                }
            };
            model.getSettings().getDefaultFieldSettings().getNestingSelection().addSingleSelectionListener(nestingListener);
            // Sets the initial state from the current selection, since the listener only reacts to
            // later changes.
            setSelected(model.getSettings().getDefaultFieldSettings().getNestingSelection().getSelected().equals(nesting));
        }
        else {
            setEnabled(false);
        }
    }
}
