package com.jidesoft.app.document.persistence;

import com.jidesoft.app.core.gui.Application2;
import com.jidesoft.application2.ConfirmationDialog;

import java.util.Map;

/**
 * Shared base for {@link OverwriteDialog} and {@link MultiSaveDialog}
 */
public class DirtyCheckHandler extends DialogHelper {
    public DirtyCheckHandler(Application2 app) {
        super(app);
    }

    @Override
    public int validateCharacter(Map params) {
        Object chosenFormat = params.get("character");
        // params must hold a non-null "character". Only a value equal to "." selects the dot
        // message; any other value selects the general one.
        boolean needsExtension = chosenFormat.equals(".");
        if (needsExtension) {
            return ConfirmationDialog.show(getWindow(), getTemplates().formatDotCharacterMessage(params), ConfirmationDialog.iconFor(2),
            2, 2);
        } else {
            return ConfirmationDialog.show(getWindow(), getTemplates().formatCharacterMessage(params), ConfirmationDialog.iconFor(2),
            0, 2);
        }
    }

    @Override
    public void saveNamed(Map params) {
        String msg = getTemplates().formatSavedMessage(params);

        ConfirmationDialog.show(getWindow(), msg, 0);
    }
}
