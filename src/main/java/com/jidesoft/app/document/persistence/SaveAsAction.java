package com.jidesoft.app.document.persistence;

import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.action.ViewAction;

import java.awt.event.ActionEvent;

/**
 * Implements an Action for saving the DataModel to a new file. The
 * actual saving is handed to the FileActionFeature.
 * <p/>
 * This action can be used by the developer in menus or in toolbars by
 * using an ApplicatonMenuBuilder instance.
 *
 *
 * @see com.jidesoft.application2.ApplicationMenuBuilder
 * @see com.jidesoft.application2.MenuGroupManager
 */
public class SaveAsAction extends ViewAction {

// Constructor

    /** Constructs the SaveAs action. */
    public SaveAsAction() {
        // The action starts disabled.
        setEnabled(false);
    }

// Methods

    /**
     * Activates the SaveAs command. Looks up the data model and hands it
     * to saveFile.
     *
     * @param event The ActionEvent which caused the action to be called.
     *
     * @see FileActionFeature#saveFile
     */
    @Override
    public void actionPerformedDetached(ActionEvent event) {
        try {
            Application2 application = getApplication();
            DataModel dataModel = getApplication().getFocusedModel();

            // Models that are not FileDocument instances are ignored without a message.
            if (!(dataModel instanceof FileDocument)) {
                return;
            }

            FileDocument fileModel = (FileDocument) application.getFocusedModel();
            FileActionFeature feature = (FileActionFeature) getApplication().
                    getApplicationFeature(FileActionFeature.class);

            // Without FileActionFeature nothing is saved; the failure is only logged.
            if (feature != null) {
                feature.saveFile(fileModel);
            }
            else {
                Application2.logError("FileHandlingFeature must be installed for SaveAsAction.");
            }
        }
        catch (DataModelException e) {
            // A DataModelException is logged and not rethrown.
            Application2.logError("Error in SaveAsAction.", e);
        }
    }

}
