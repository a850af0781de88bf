/*
 * Reacts to the two factory properties by calling the matching getter on the feature,
 * getDataModelFactory2 or getDataViewFactory2. The returned value is not used, so only the call
 * itself has an effect, and other property names are ignored.
 */
package com.jidesoft.app.document.persistence;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for the property changes of
 * "dataModelFactories" and
 * "dataViewFactories".
 */
class FileActionPropertyListener implements PropertyChangeListener {
    final FileActionFeature feature;

    FileActionPropertyListener(FileActionFeature feature) {
        this.feature = feature;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("dataModelFactories")) {
            feature.getDataModelFactory2();
            return;
        }
        if (evt.getPropertyName().equals("dataViewFactories")) {
            feature.getDataViewFactory2();
            return;
        }
    }
}
