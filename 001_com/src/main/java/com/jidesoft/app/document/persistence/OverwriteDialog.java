package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.gui.Application2;
import com.jidesoft.application2.ConfirmationDialog;
import com.jidesoft.application2.DialogOptions;

import java.util.Map;

/**
 * Confirmation dialogs for saving or discarding changes and for overwriting or reverting file contents.
 */
public class OverwriteDialog extends DirtyCheckHandler {

    /**
     * These dialogs may be cancelled.
     */
    public OverwriteDialog(Application2 app) {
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

        // The unsaved-changes message serves as the dialog title, and the details serve as the
        // message text.
        String dialogTitle = getTemplates().formatUnsavedChangesMessage(params);
        String dialogDetails = getTemplates().formatUnsavedChangesDetails(params);
        DialogOptions options;
        ConfirmationDialog dialog;

        // The cancel button is offered only when requested. Both variants name the buttons save
        // and discard.
        if (showCancelBtton) {
            options = DialogOptions.createYesNoCancel(DialogOptions.getLocalizedText("save"), getText("discardButtonText"), null);
            dialog = new ConfirmationDialog(dialogTitle, dialogDetails, options, 2);
            return ConfirmationDialog.show(getWindow(), dialog).getResult();
        } else {
            options = DialogOptions.createYesNo(DialogOptions.getLocalizedText("save"), getText("discardButtonText"));
            dialog = new ConfirmationDialog(dialogTitle, dialogDetails, options, 2);
            return ConfirmationDialog.show(getWindow(), dialog).getResult();
        }

    }

    @Override
    public int confirmReplace(Map params) {
        String yesBtnTxt = getText("overwriteButtonText");
        // Built as overwrite button text, the file menu text, "? - " and the window name.
        String title = yesBtnTxt + " " + ResourceBundleManager.getFormattedString(Application2.class, "FileMenu.text", "resources", (Object) null) +
                "? - " + getWindow().getName();
        String msg = getTemplates().formatReplaceMessage(params);
        DialogOptions options = DialogOptions.createOkCancel(yesBtnTxt, null);
        return ConfirmationDialog.show(getWindow(), msg, title, 2, null, options, null).getResult();
    }

    @Override
    public int confirmRevert(Map params) {
        String msg = getTemplates().formatRevertMessage(params);
        // This overload returns the result directly, without a dialog object.
        return ConfirmationDialog.show(getWindow(), msg, 0, 3);
    }


    @Override
    public int confirmPossibleDataLoss(Map params) {
        // The title comes from "possibleDatalossText". The options are save and cancel.
        String title = getText("possibleDatalossText");
        String msg = getTemplates().formatPossibleDataLossMessage(params);
        return ConfirmationDialog.show(getWindow(), msg, title, 2, null, DialogOptions.createOkCancel(DialogOptions.getLocalizedText("save"), null), null).getResult();

    }

}
