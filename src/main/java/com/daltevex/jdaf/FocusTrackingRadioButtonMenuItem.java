package com.daltevex.jdaf;

import com.daltevex.selection.MutableSingleSelection;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * A radio menu item for one value of a selection of the focused data view: checked while the
 * view's selection holds the value, and choosing it selects the value. Without such a view, or
 * while vetoEnable says so, it is disabled.
 */
public abstract class FocusTrackingRadioButtonMenuItem<T> extends JRadioButtonMenuItem {

    private final T value;

    private final FocusTracker<T> tracker;

    public FocusTrackingRadioButtonMenuItem(final T value, GUIApplication application) {
        super(String.valueOf(value));
        this.value = value;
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
                    selection.setSelected(value);
                }
            }
        });
        tracker.track();
    }

    /**
     * @return the selection the item edits in the view, or null if the view has none
     */
    protected abstract MutableSingleSelection<T> getSelection(DataModelView dataView);

    /**
     * @return true to keep the item disabled even with a selection
     */
    protected boolean vetoEnable() {
        return false;
    }

    public GUIApplication getApplication() {
        return tracker != null ? tracker.getApplication() : null;
    }

    final void updateItem() {
        final MutableSingleSelection<T> selection = tracker.getTrackedSelection();
        setEnabled(selection != null && !vetoEnable());
        setSelected(selection != null && value != null && value.equals(selection.getSelected()));
    }
}
