package com.daltevex.jdaf;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application2.DataViewAdapter;
import com.jidesoft.application2.DataViewEvent;

/**
 * Follows the selection that a menu item edits in the application's focused data view: whenever
 * a view opens, closes or gets the focus, the item's selection is looked up again, and the item
 * is updated when either changes.
 */
abstract class FocusTracker<T> {

    private final GUIApplication application;
    private MutableSingleSelection<T> selection;

    private final SingleSelectionListener<T> selectionListener = new SingleSelectionListener<T>() {
        public void selectionChanged(SingleSelectionEvent<T> event) {
            update();
        }
    };

    FocusTracker(GUIApplication application) {
        this.application = application;
        if (application != null) {
            application.addDataViewListener(new DataViewAdapter() {
                @Override
                public void dataViewOpened(DataViewEvent e) {
                    track();
                }

                @Override
                public void dataViewClosed(DataViewEvent e) {
                    track();
                }

                @Override
                public void dataViewActivated(DataViewEvent e) {
                    track();
                }

                @Override
                public void dataViewDeactivated(DataViewEvent e) {
                    track();
                }
            });
        }
    }

    GUIApplication getApplication() {
        return application;
    }

    MutableSingleSelection<T> getTrackedSelection() {
        return selection;
    }

    /**
     * @return the selection the item edits in the view, or null
     */
    abstract MutableSingleSelection<T> lookUp(DataModelView dataView);

    /**
     * Brings the item in line with the selection.
     */
    abstract void update();

    final void track() {
        final DataModelView view = application != null ? application.getFocusedView() : null;
        final MutableSingleSelection<T> newSelection = view != null ? lookUp(view) : null;
        if (newSelection != selection) {
            if (selection != null) {
                selection.removeSingleSelectionListener(selectionListener);
            }
            selection = newSelection;
            if (selection != null) {
                selection.addSingleSelectionListener(selectionListener);
            }
        }
        update();
    }
}
