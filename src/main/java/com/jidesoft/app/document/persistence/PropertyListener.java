package com.jidesoft.app.document.persistence;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the file feature's data model and data view factories registered with the application
 * when the application's factory lists change.
 */
class PropertyListener implements PropertyChangeListener {
    private final FileActionFeature owner;

    PropertyListener(FileActionFeature owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("dataModelFactories".equals(evt.getPropertyName())) {
            owner.getDataModelFactory2();
        }
        else if ("dataViewFactories".equals(evt.getPropertyName())) {
            owner.getDataViewFactory2();
        }
    }
}
