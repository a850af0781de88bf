/*
 * Shows the save, overwrite, save-failure, discard and character dialogs. Each method formats its
 * text from getMessageTemplates() with the given parameter map and shows it through
 * MessageDialogRequest. The confirm methods return the code the dialog reports. On Mac OS X,
 * confirmDiscard does not ask: it shows a plain message and returns 1. askCharacter does the same
 * for any character other than "."; in all other cases both methods defer to DialogHelper.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;

import java.util.Map;

public class StandardDialogHelper extends DialogHelper
{
    public StandardDialogHelper(GUIApplication application)
    {
        super(application);
    }

    @Override
    public int confirmSave(Map paramMap, boolean paramBoolean)
    {
        String str = getMessageTemplates().formatUnsavedChangesMessage(paramMap);
        if (paramBoolean)
        {
            // Both branches use the "save" and "dontSaveButtonText" labels. The flag only selects
            // createYesNoCancel, which also gets a null third argument, or createYesNo.
            DialogOptions localCommandeDialogOptions = DialogOptions.createYesNoCancel(DialogOptions.getLocalizedText("save"), getDialogText("dontSaveButtonText"), null);
            // Returns the index reported by the dialog's getCode().
            return MessageDialogRequest.showMessageWithOptions(getApplication(), str, 2, localCommandeDialogOptions, null).getCode();
        }
        // Without the flag the dialog offers only the save and don't-save labels.
        DialogOptions localCommandeDialogOptions = DialogOptions.createYesNo(DialogOptions.getLocalizedText("save"), getDialogText("dontSaveButtonText"));
        return MessageDialogRequest.showMessageWithOptions(getApplication(), str, 2, localCommandeDialogOptions, null).getCode();
    }

    @Override
    public int confirmOverwrite(Map paramMap)
    {
        String str = getMessageTemplates().formatReplaceMessage(paramMap);
        DialogOptions localCommandeDialogOptions = DialogOptions.createOkCancel(getDialogText("replaceButtonText"), null);
        return MessageDialogRequest.showMessageWithOptions(getApplication(), str, 2, localCommandeDialogOptions, null).getCode();
    }

    @Override
    public void showSaveFailure(Map paramMap)
    {
        // Only the failure text is shown, and nothing is returned to the caller.
        String str = getMessageTemplates().getSaveFailureMessage(paramMap);
        MessageDialogRequest.showMessage(getApplication(), str, 2);
    }


    @Override
    public int confirmDiscard(Map paramMap)
    {
        boolean mac = com.jidesoft.utils.SystemInfo.isMacOSX();
        // On Mac OS X the data-loss message is shown and 1 is returned whatever the user does, so
        // the inherited discard prompt never runs there.
        if (mac)
        {
            String str = getMessageTemplates().formatPossibleDataLossMessage(paramMap);
            MessageDialogRequest.showMessage(getApplication(), str, 2);
            return 1;
        }
        return super.confirmDiscard(paramMap);
    }
    
    @Override
    public int askCharacter(Map parameterMap) {
        boolean mac = com.jidesoft.utils.SystemInfo.isMacOSX();
        // On Mac OS X only "." reaches the inherited prompt; any other character gets a message
        // and the fixed result 1. A missing "character" entry throws NullPointerException at the
        // equals call.
        if (mac) {
            if (parameterMap.get("character").equals(".")) {
                return super.askCharacter(parameterMap);
            } else {
                String str = getMessageTemplates().formatCharacterMessage(parameterMap);
                MessageDialogRequest.showMessage(getApplication(), str, 2);
                return 1;
            }
        } else {
            return super.askCharacter(parameterMap);
        }
    }
}
