/*
 * Renames each window-menu action to its 1-based position followed by the name of its window's
 * data model, and gives it a mnemonic key derived from that position.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application.DataModel;
import com.jidesoft.application2.DialogPreferencesListener;
import com.jidesoft.app.action.WindowMenuAction;

/**
 * A simple Action Numberer.
 */
public class ActionNumberer implements DialogPreferencesListener {
	
    public void updateActions(WindowMenuAction[] actions) {
        if (actions.length <= 0) {
        	return;
        }
        for (int i = 0; i < actions.length; i++) {
            DataModel model = actions[i].getWindowDataModel();
            String text = (i + 1) + " " + model.getName();
            actions[i].putValue("Name", text);
            // The key code is the position plus the character code of '1', so the first action (i
            // = 0) gets the code of '1' and the third gets the code of '3'.
            actions[i].putValue("MnemonicKey", new Integer(i + (byte)'1'));
        }
    }
}
