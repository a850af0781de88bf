package com.jidesoft.app.document.persistence;

import javax.swing.Action;

import com.jidesoft.app.action.NewAction;
import com.jidesoft.application.file.FileFormat;

/**
 * Creates a new document of one file format. The action is registered in the action map under
 * the key given by {@link #getNewActionKey(FileFormat)} and named after the format.
 */
public class NewFileAction extends NewAction {

    public NewFileAction(FileFormat fileFormat) {
        super(getNewActionKey(fileFormat), fileFormat);
        putValue(Action.NAME, fileFormat.getDescription());
        putValue(Action.SMALL_ICON, fileFormat.getIcon());
    }

    /**
     * @return the action map key of the new action of the format: "new." followed by the
     *         format's semantic name.
     */
    public static String getNewActionKey(FileFormat fileFormat) {
        return "new." + fileFormat.getSemanticName();
    }
}
