package com.jidesoft.app.document.persistence;

import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.util.Map;

import javax.swing.JOptionPane;

/**
 * DialogHelper which shows warning messages for FileDocument instances.
 *
 *
 * @see com.jidesoft.application.file.FileDocument
 */
public class TextEntryAction extends DialogHelper {

    public TextEntryAction(GUIApplication application) {
        super(application);
    }

    /**
     * Shows the message from <i>getMessages().showAfterModel(Map)</i> as a
     * warning if a data model is set.
     */
    @Override
    public void showSaveFailure(Map state) {
        // The warning is shown only when the state map holds a non-null "dataModel" entry.
        if (state.get("dataModel") != null) {
            String message = getMessageTemplates().getSaveFailureMessage(state);

            MessageDialogRequest.showMessage(getApplication(), message, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Displays a warning message for the dialog state.
     *
     * @param dialogState Dialog state map.
     *
     * @return Always returns <i>JOptionPane.INFORMATION_MESSAGE</i>.
     */
    @Override
    public int confirmDiscard(Map dialogState) {
        String message = getMessageTemplates().formatPossibleDataLossMessage(dialogState);

        MessageDialogRequest.showMessage(getApplication(), message, JOptionPane.WARNING_MESSAGE);
        // The same code is returned however the dialog is closed.
        return JOptionPane.INFORMATION_MESSAGE;
    }

    /**
     * Only the String "." passes through to super. A Character '.' is not equal to ".", so it gets
     * the warning too.
     */
    @Override
    public int askCharacter(Map dialog) {
        // Show a warning when the character is anything besides "."
        // otherwise inspect the state like normal.

        if (!dialog.get("character").equals(".")) {
            String message = getMessageTemplates().formatCharacterMessage(dialog);
            MessageDialogRequest.showMessage(getApplication(), message,
                    JOptionPane.WARNING_MESSAGE);

            // The warning path returns INFORMATION_MESSAGE without asking super.
            return JOptionPane.INFORMATION_MESSAGE;
        }
        return super.askCharacter(dialog);
    }
    
}
