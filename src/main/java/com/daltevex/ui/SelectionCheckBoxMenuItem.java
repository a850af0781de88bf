/*
 * Gets a MutableSingleSelection from the active data view through the subclass's getSelection.
 * CheckBoxDataViewListener rebinds the item on activation and deactivation,
 * CheckBoxSelectionListener refreshes the check mark, and CheckBoxActionListener writes value or
 * unselectedValue back. The item is disabled while no selection is bound.
 */
package com.daltevex.ui;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelView;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * Menu item that listens to the selection of the active data view.
 */
public abstract class SelectionCheckBoxMenuItem extends JCheckBoxMenuItem {

    final Object value;
    /**
     * Package-private so the listener classes can read it; null while no data view is active.
     */
    MutableSingleSelection selection;

    private final SingleSelectionListener listener = new CheckBoxSelectionListener(this);

    public SelectionCheckBoxMenuItem(Action action, Object value, Object unselectedValue, GUIApplication application) {
        super(action);
        this.value = value;
        application.addDataViewListener(new CheckBoxDataViewListener(this));
        addActionListener(new CheckBoxActionListener(this, value, unselectedValue));
        // Starts disabled until an activated data view supplies a selection.
        setEnabled(false);
    }

    final void updateSelection(DataModelView dataView) {
        MutableSingleSelection selection;
        if (dataView != null) {
            selection = getSelection(dataView);
        } else {
            selection = null;
        }

        // Compared by identity, so rebinding to the same selection does nothing and the listener
        // is never added twice.
        if (selection != this.selection) {
            if (this.selection != null) {
                setEnabled(false);
                this.selection.removeSingleSelectionListener(listener);
            }
            this.selection = selection;

            if (this.selection != null) {
                this.selection.addSingleSelectionListener(listener);
                // Set here because the listener reports only later changes and the item must start
                // out matching the current value.
                setSelected(this.selection.getSelected().equals(value));
                setEnabled(true);
            }
        }
    }

    protected abstract MutableSingleSelection getSelection(DataModelView view);
}
