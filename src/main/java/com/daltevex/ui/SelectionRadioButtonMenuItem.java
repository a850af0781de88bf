/*
 * A radio menu item labelled with value.toString() that writes its fixed value into the active
 * view's selection. Binding follows view activation exactly as in the check box item, except that
 * after binding the item is enabled only when vetoEnable returns false.
 */
package com.daltevex.ui;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelView;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Menu item that listens to the selection of the active data view.
 */
public abstract class SelectionRadioButtonMenuItem extends JRadioButtonMenuItem {

    final Object value;
    private GUIApplication application;
    MutableSingleSelection selection;

    private final SingleSelectionListener listener = new RadioButtonSelectionListener(this);

    public SelectionRadioButtonMenuItem(Object value, GUIApplication application) {
        // The value must be non-null because its toString supplies the label.
        super(value.toString());
        this.value = value;
        this.application = application;
        application.addDataViewListener(new RadioButtonDataViewListener(this));
        addActionListener(new RadioButtonActionListener(this, value));
        setEnabled(false);
    }

    final void updateSelection(DataModelView dataView) {
        MutableSingleSelection selection;
        if (dataView != null) {
            selection = getSelection(dataView);
        } else {
            selection = null;
        }

        if (selection != this.selection) {
            // The old selection is released before the new one is bound; when the new one is null
            // the item stays disabled.
            if (this.selection != null) {
                setEnabled(false);
                this.selection.removeSingleSelectionListener(listener);
            }
            this.selection = selection;

            if (this.selection != null) {
                this.selection.addSingleSelectionListener(listener);
                setSelected(this.selection.getSelected().equals(value));
                // vetoEnable is consulted only when the bound selection changes, not on each later
                // selection change.
                setEnabled(!vetoEnable());
            }
        }
    }

    protected abstract MutableSingleSelection getSelection(DataModelView view);

    public GUIApplication getApplication() {
        return application;
    }

    /**
     * The default never vetoes; subclasses override this to keep the item disabled for some views.
     */
    protected boolean vetoEnable() {
        return false;
    }
}
