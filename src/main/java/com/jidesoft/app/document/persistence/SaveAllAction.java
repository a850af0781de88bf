package com.jidesoft.app.document.persistence;

import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.action.DirtyDataAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Implements an Action which saves all open data models.
 *
 *
 */
public class SaveAllAction extends DirtyDataAction
        implements PropertyChangeListener {

    /**
     * Saves all dirty data models in an application.
     * <p/>
     * Called when the action is activated and the button has been pressed.
     *
     * @param event The ActionEvent which caused the action to be called.
     *
     * @see com.jidesoft.app.framework.gui.GUIApplication#saveData
     */
    @Override
    public void actionPerformedDetached(ActionEvent event) {
        // Only dirty primary models are saved. A DataModelException ends the loop, so models after
        // the failing one stay unsaved.
        try {
            for (DataModel dataModel : getApplication().getPrimaryDataModels()) {
                if (dataModel.isDirty()) {
                    getApplication().saveData(dataModel);
                }
            }
        }
        catch (DataModelException e) {
            Application2.logError("Error in SaveAllAction.", e);
        }
    }

    /**
     * Called when the data view changes focus. The action enablement is
     * recalculated based on the dirty states of the open data models.
     *
     * @param event DataViewEvent from the Application.
     */
    @Override
    public void dataViewActivated(DataViewEvent event) {
        if (!event.isActive()) {
            // Only activates when data views are activated.

            return;
        }

        // The state is recomputed across all primary models, not just the activated view's model.
        setEnabled(hasDirtyDataModels());
    }

    /**
     * Called when a data model has finished saving. The action enablement is
     * recalculated if the action is for a primary data model.
     *
     * @param event DataModelEvent from the Application.
     */
    @Override
    public void dataModelSaved(DataModelEvent event) {
        // Saves of non-primary models cannot change the result of hasDirtyDataModels.
        if (!event.getDataModel().isPrimary()) {
            return;
        }

        setEnabled(hasDirtyDataModels());
    }

    /**
     * Called when a property changes. This is used to
     * enable or disable the action.
     *
     * @param event The detailed change information.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Any property, not only the dirty flag, triggers a full recheck.
        setEnabled(hasDirtyDataModels());
    }

    /**
     * Determines if any of the primary data models are dirty. If any are found
     * to be dirty, the method returns <code>true</code> immediately.
     *
     * @return True if any data models are dirty, otherwise, false.
     */
    public boolean hasDirtyDataModels() {
        // There is no application yet, so nothing can be dirty.
        if (getApplication() == null) {
            return false;
        }

        for (DataModel dataModel : getApplication().getPrimaryDataModels()) {
            if (dataModel.isDirty()) {
                return true;
            }
        }

        return false;
    }
}
