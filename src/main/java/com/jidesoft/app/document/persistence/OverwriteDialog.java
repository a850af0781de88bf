/*
 * Single-document prompts for saving, overwriting, reverting and possible data loss. Each builds
 * its text from the message templates and dialog texts, shows it for the application through
 * MessageDialogRequest, and returns the code unchanged. Unlike the multi-document variant, it adds
 * no age stamp and reads no entries from params itself.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.application2.DialogOptions;

import java.util.Map;

/**
 * Confirmation dialogs for saving or discarding changes and for overwriting or reverting file contents.
 */
public class OverwriteDialog extends DirtyCheckHandler {

    public OverwriteDialog(GUIApplication app) {
        super(app);
        setCancelable(true);
    }

    /**
     * @param params          i18n template parameter Map
     * @param showCancelBtton whether a cancel button is offered
     * @return the dialog result
     */
    @Override
    public int confirmSave(Map params, boolean showCancelBtton) {

        // The unsaved-changes message is used as the dialog title here, and the details text as
        // the body.
        String dialogTitle = getMessageTemplates().formatUnsavedChangesMessage(params);
        String dialogDetails = getMessageTemplates().formatUnsavedChangesDetails(params);
        DialogOptions options;
        MessageDialogRequest dialog;

        // The branches differ only in whether a cancel option is offered; the save and discard
        // labels are the same.
        if (showCancelBtton) {
            options = DialogOptions.createYesNoCancel(DialogOptions.getLocalizedText("save"), getDialogText("discardButtonText"), null);
            dialog = new MessageDialogRequest(dialogTitle, dialogDetails, options, 2);
            return MessageDialogRequest.dispatchRequest(getApplication(), dialog).getCode();
        } else {
            options = DialogOptions.createYesNo(DialogOptions.getLocalizedText("save"), getDialogText("discardButtonText"));
            dialog = new MessageDialogRequest(dialogTitle, dialogDetails, options, 2);
            return MessageDialogRequest.dispatchRequest(getApplication(), dialog).getCode();
        }

    }

    @Override
    public int confirmOverwrite(Map params) {
        String yesBtnTxt = getDialogText("overwriteButtonText");
        // The title joins the overwrite text, a space, the localized file menu text, then "? - "
        // and the application name.
        String title = yesBtnTxt + " " + ResourceBundleManager.getFormattedString(GUIApplication.class, "FileMenu.text", "resources", (Object) null) +
                "? - " + getApplication().getName();
        String msg = getMessageTemplates().formatReplaceMessage(params);
        DialogOptions options = DialogOptions.createOkCancel(yesBtnTxt, null);
        return MessageDialogRequest.showMessageWithIcon(getApplication(), msg, title, 2, null, options, null).getCode();
    }

    @Override
    public int askUnsaved(Map params) {
        String msg = getMessageTemplates().formatRevertMessage(params);
        return MessageDialogRequest.showMessageCode(getApplication(), msg, 0, 3);
    }


    @Override
    public int confirmDiscard(Map params) {
        // The possible-data-loss text is the title, and the confirming choice is labelled with the
        // localized save text.
        String title = getDialogText("possibleDatalossText");
        String msg = getMessageTemplates().formatPossibleDataLossMessage(params);
        return MessageDialogRequest.showMessageWithIcon(getApplication(), msg, title, 2, null, DialogOptions.createOkCancel(DialogOptions.getLocalizedText("save"), null), null).getCode();

    }

}
