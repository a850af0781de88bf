package com.daltevex.jdaf;

import com.daltevex.selection.MutableSingleSelection;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item switching a selection of the focused data view between two values:
 * checked while the selection holds the first, and checking or unchecking selects the first or
 * the second. Without such a view it is disabled.
 */
public abstract class FocusTrackingCheckBoxMenuItem<T> extends JCheckBoxMenuItem {

    private final T selectedValue;
    private final T unselectedValue;

    private final FocusTracker<T> tracker;

    public FocusTrackingCheckBoxMenuItem(Action action, final T selectedValue, final T unselectedValue, GUIApplication application) {
        super(action);
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;
        this.tracker = new FocusTracker<T>(application) {
            MutableSingleSelection<T> lookUp(DataModelView dataView) {
                return getSelection(dataView);
            }

            void update() {
                updateItem();
            }
        };
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final MutableSingleSelection<T> selection = tracker.getTrackedSelection();
                if (selection != null) {
                    selection.setSelected(isSelected() ? selectedValue : unselectedValue);
                }
            }
        });
        tracker.track();
    }

    /**
     * @return the selection the item edits in the view, or null if the view has none
     */
    protected abstract MutableSingleSelection<T> getSelection(DataModelView dataView);

    public GUIApplication getApplication() {
        return tracker != null ? tracker.getApplication() : null;
    }

    final void updateItem() {
        final MutableSingleSelection<T> selection = tracker.getTrackedSelection();
        setEnabled(selection != null);
        setSelected(selection != null && selectedValue != null && selectedValue.equals(selection.getSelected()));
    }
}
