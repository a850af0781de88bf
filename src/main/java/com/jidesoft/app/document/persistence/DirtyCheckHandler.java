/*
 * Shared dialog behaviour for the two confirmation dialog classes. It asks about a chosen
 * character and reports a finished save. Both build a message from the message templates and show
 * it for the application through MessageDialogRequest.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;

import java.util.Map;

/**
 * Shared base for {@link OverwriteDialog} and {@link MultiSaveDialog}
 */
public class DirtyCheckHandler extends DialogHelper {
    public DirtyCheckHandler(GUIApplication app) {
        super(app);
    }

    @Override
    public int askCharacter(Map params) {
        // A missing "character" entry throws NullPointerException on the next line. Only the exact
        // string "." gets the dot-specific message and the other numeric argument.
        Object chosenFormat = params.get("character");
        boolean needsExtension = chosenFormat.equals(".");
        if (needsExtension) {
            return MessageDialogRequest.showMessageCode(getApplication(), getMessageTemplates().formatDotCharacterMessage(params),
            2, 2);
        } else {
            return MessageDialogRequest.showMessageCode(getApplication(), getMessageTemplates().formatCharacterMessage(params),
            0, 2);
        }
    }

    @Override
    public void showSaveMessage(Map params) {
        String msg = getMessageTemplates().formatSavedMessage(params);

        MessageDialogRequest.showMessage(getApplication(), msg, 0);
    }
}
