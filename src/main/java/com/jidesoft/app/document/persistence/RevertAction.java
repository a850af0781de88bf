package com.jidesoft.app.document.persistence;


import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.app.action.DirtyDataAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Action for reverting changes. Asks to confirm the data loss as necessary.
 *
 */
public class RevertAction extends DirtyDataAction
        implements PropertyChangeListener {

    /**
     * Reverts the data model.
     * <p/>
     * Called when the action is activated and the button has been pressed.
     *
     * @param event The ActionEvent which caused the action to be called.
     */
    @Override
    public void actionPerformedDetached(ActionEvent event) {
        // With no focused model nothing happens. A DataModelException is logged, not rethrown.
        try {
            DataModel dataModel = getApplication().getFocusedModel();

            if (dataModel != null) {
                getApplication().resetData(dataModel);
            }
        }
        catch (DataModelException e) {
            com.jidesoft.application.Application2.logError("Error in RevertAction.", e);
        }
    }

    /**
     * Called before data model is reset. Revert
     * actions need to ask and give the user
     * a chance to vote no to the discard.
     *
     * @param event DataModelEvent from the application.
     *
     * @throws ApplicationException To veto the data loss.
     */
    @Override
    public void dataModelResetting(DataModelEvent event)
            throws ApplicationException {
        // Non-primary models are reset without asking.
        if (!event.getDataModel().isPrimary()) {
            return;
        }

        if (!(event.getDataModel() instanceof FileDocument)) {
            // No file to revert.
            
            return;
        }

        // Data not dirty? No reason to ask anything.

        if (!event.getDataModel().isDirty()) {
            return;
        }

        // The context must be a GUIApplication with FileActionFeature installed; otherwise this
        // cast or the call after it fails.
        FileActionFeature chooserFeature =
                (FileActionFeature) ((GUIApplication)
                        event.getContext()).getApplicationFeature(FileActionFeature.class);

        Map dialogState = chooserFeature.getChooser().
                createParams(event.getDataModel(),
                        ((FileDocument) event.getDataModel()).getFile());

        // Any answer except YES, including closing the dialog, vetoes the reset by throwing.
        if (chooserFeature.getChooser().askUnsaved(dialogState) != JOptionPane.YES_OPTION) {
            // User canceled and vetoed the reset.

            throw new ApplicationException();
        }
    }

    /**
     * Called when the focus changes. The action determines if there is an
     * applicable data model that can be reverted and enabled if it is.
     *
     * @param event DataViewEvent from the application.
     */
    @Override
    public void dataViewActivated(DataViewEvent event) {
        // Deactivation events leave the enabled state unchanged.
        if (!event.isActive()) {
            return;
        }

        DataModel dataModel = event.getApplication().getDataModel(event.getDataView());

        if (dataModel instanceof FileDocument) {
            // This data model supports files. It must be in a state
            // where it is not new and is dirty and must have an file
            // associated with it.

            boolean enable = !dataModel.isNew();
            // All three must hold: not new, dirty, and a file set.
            enable = enable && dataModel.isDirty();
            enable = enable && ((FileDocument) dataModel).getFile() != null;

            // This value goes through the override below, which recomputes it from the front data
            // model when that model is a FileDocument.
            setEnabled(enable);
        }
        else {
            // Data model is not a file document. Let the super's handle the
            // state of the action.

            super.dataViewActivated(event);
        }
    }

    /**
     * Used to enable the action for a given data model.
     *
     * @param newValue The default state if the front data model is not a
     * FileDocument. Otherwise, it will only be true if the data model is not
     * new and has a valid File property into which it can be loaded.
     *
     * @see com.jidesoft.application.file.FileDocument#getFile
     */
    @Override
    public void setEnabled(boolean newValue) {
        // For a FileDocument front model, newValue is ignored. Only "not new, dirty and has a
        // file" decides.
        DataModel dataModel = getFrontDataModel();

        if (dataModel instanceof FileDocument) {
            super.setEnabled(!dataModel.isNew() && dataModel.isDirty()
                    && ((FileDocument) dataModel).getFile() != null);
        }
        else {
            super.setEnabled(newValue);
        }
    }
}
