/*
 * Renames window-menu actions so each entry shows its position, a dirty mark for modified models,
 * and the model's name. It also binds the entry to an Alt+digit shortcut and a digit mnemonic.
 */
package com.jidesoft.window.menu;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.action.WindowMenuAction;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DialogPreferencesListener;
import com.jidesoft.application.DataModel;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class WindowMenuItemFormatter implements DialogPreferencesListener {

	/** The dirty mark. */
    public String dirtyMark = ResourceBundleManager.getBundle
    		(GUIApplication.class, "resources").getString("WindowTitleFormatter.dirtyMark");
	    
	public WindowMenuItemFormatter() {
	}
	
	public void updateActions(WindowMenuAction[] actions) {
		if (actions.length <= 0)
			return;
		for (int i = 0; i < actions.length; i++) {
			DataModel model = actions[i].getWindowDataModel();
			// For example, i=0 with a dirty model named "Doc" yields "1 " + dirtyMark + "Doc" plus
			// trailing spaces.
			String name = (i + 1) + " " + (model.isDirty() ? dirtyMark : "")
					+ model.getName() + "           ";
			actions[i].putValue(Action.NAME, name);
			actions[i].putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("alt " + (i + 1)));
			// '1' + i is a character code, so i=0 gives '1' (49) and i=2 gives '3'.
			actions[i].putValue(Action.MNEMONIC_KEY, Integer.valueOf('1' + i));
		}
	}
	
}
