package com.jidesoft.app.document.persistence;

import java.io.File;

import javax.swing.Action;

/**
 * Labels the recent file actions with a numbered name, a mnemonic and the full path as description.
 */
public class RecentFileLabeler implements RecentFilesListener {

    public void recentChanged(OpenRecentFileAction[] allRecentActions) {
        // Labels are numbered from 1, e.g. index 0 becomes "1. name". Its mnemonic 49 + 0 is the
        // character code of '1'; this matches the digit only for the first nine entries.
        if (allRecentActions.length > 0) {
            int i = 0;
            while (i < allRecentActions.length) {
                // The action's source is read as a path through its toString.
                File file = new File(allRecentActions[i].getPath().toString());
                String name = (i + 1) + ". " + file.getName();
                allRecentActions[i].putValue(Action.NAME, name);
                allRecentActions[i].putValue("MnemonicKey", new Integer(49 + i));
                allRecentActions[i].putValue(Action.SHORT_DESCRIPTION, file.toString());
                i++;
            }
        }
    }

}
