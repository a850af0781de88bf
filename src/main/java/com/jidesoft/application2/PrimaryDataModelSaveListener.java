/*
 * Clears the dirty flag of a secondary data model once it has been saved, but only while the
 * owning application auto-saves secondary models; saves of primary models are ignored.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelListenerAdapter;

public class PrimaryDataModelSaveListener extends DataModelListenerAdapter
{
    final GUIApplication owner;

    public PrimaryDataModelSaveListener(GUIApplication owner)
    {
        this.owner = owner;
    }

    @Override
    public void dataModelSaved(DataModelEvent evt)
    {
        if (evt.getDataModel().isPrimary()) {
            return;
        }

        if (owner.autoSaveSecondaryDataModels)
        {
            evt.getDataModel().setDirty(false);
        }
    }
}
