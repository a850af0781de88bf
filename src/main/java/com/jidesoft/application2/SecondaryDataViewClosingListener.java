/*
 * Saves a dirty secondary data model when its view is closing, as long as the owning application
 * auto-saves secondary models.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;


import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;

public class SecondaryDataViewClosingListener extends DataViewAdapter
{
    final GUIApplication owner;

    public SecondaryDataViewClosingListener(GUIApplication owner)
    {
        this.owner = owner;
    }

    @Override
    public void dataViewClosing(DataViewEvent e)
    {
        // A view with no model, a primary model or disabled auto-save returns without saving.
        DataModel dataModel = owner.getDataModel(e.getDataView());

        if (dataModel == null) {
            return;
        }

        if (dataModel.isPrimary()) {
            return;
        }

        if (!owner.autoSaveSecondaryDataModels) {
            return;
        }

        if (dataModel.isDirty()) {
            try {
                owner.saveData(dataModel);
            } catch (DataModelException exc) {
                // The error is logged and not rethrown, so the closing notification ends normally.
                com.jidesoft.application.Application2.logError("Error saving secondary DataModel. " +
                        dataModel.getSemanticName(), exc);
            }
        }
    }
}
