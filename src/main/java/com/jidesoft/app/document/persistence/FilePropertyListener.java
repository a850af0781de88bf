package com.jidesoft.app.document.persistence;

import com.jidesoft.application.DataModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * PropertyChangeListener for DataModel instances. If the <i>File</i>
 * property changes, the data model is added to the recent list.
 * 
 */
class FilePropertyListener implements PropertyChangeListener {

    /** DataModelHandler that owns this listener. */
    final DataModelHandler owner;

    /**
     * Constructs the FilePropertyListener.
     *
     * @param owner DataModelHandler that owns this listener.
     */
    FilePropertyListener(DataModelHandler owner) {
        this.owner = owner;
    }

    /**
     * If <i>propertyChange</i>'s name is <i>File</i>, the source data model is
     * added to the recently opened list. Other properties are ignored.
     *
     * @param evt PropertyChangeEvent from the source. 
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The name must be exactly "File"; the match is case-sensitive.
        if (!evt.getPropertyName().equals("File")) {
            return;
        }

        // owner.owner is the RecentFilesMenu that registered the DataModelHandler.
        DataModel document = (DataModel) evt.getSource();
        owner.owner.addRecentFile(document);
    }
}
