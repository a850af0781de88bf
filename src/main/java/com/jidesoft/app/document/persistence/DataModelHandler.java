package com.jidesoft.app.document.persistence;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelListenerAdapter;

/**
 * DataModelListener which detects when a file is used and adds it to the
 * file list.
 * 
 */
class DataModelHandler extends DataModelListenerAdapter {

    /** RecentFileMenu that owns this listener. */
    final RecentFilesMenu owner;

    /**
     * Constructs the DataModelHandler.
     *
     * @param owner RecentFilesMenu that owns this instance.
     */
    DataModelHandler(RecentFilesMenu owner) {
        this.owner = owner;
    }

    /**
     * Detects when a data model is opened and if it is a primary
     * model that is not new, it is added to the top of the item's
     * list of the RecentFilesMenu.
     *
     * @param event DataModelEvent from the Application.
     */
    @Override
    public void dataModelOpened(DataModelEvent event) {
        if (!event.getDataModel().isPrimary()) {
            return;
        }

        if (event.getDataModel().isNew()) {
            return;
        }

        // Only primary models that are not new are recorded. A new model is skipped here. The
        // listener attached next re-adds the model whenever its File property changes later, such
        // as after the first save.
        owner.addRecentFile(event.getDataModel());

        // Associates a FilePropertyListener with the model so that
        // later file changes are tracked too.

        event.getDataModel().addPropertyChangeListener(new FilePropertyListener(this));
    }

    /**
     * Callback for data models that have been saved. In this case, saving
     * a data model adds it to the head of the recently used list.
     *
     * @param event DataModelEvent from the parent.
     */
    @Override
    public void dataModelSaved(DataModelEvent event) {
        // The event source, not getDataModel(), is taken as the model; the cast requires the
        // source to be a DataModel.
        DataModel dataModel = (DataModel) event.getSource();

        owner.addRecentFile(dataModel);
    }

    /**
     * Called when a model has been reset. The model is added to the head of
     * the recently used list.
     *
     * @param event DataModelEvent from parent.
     */
    @Override
    public void dataModelReset(DataModelEvent event) {
        // As in dataModelSaved, the source must be a DataModel.
        DataModel dataModel = (DataModel) event.getSource();

        owner.addRecentFile(dataModel);
    }
}
