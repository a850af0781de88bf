package com.jidesoft.window.menu;

import com.jidesoft.application.S;
import com.jidesoft.app.action.d;
import com.jidesoft.application2.aD;
import com.jidesoft.application2.bt;
import com.jidesoft.application.s;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class WindowMenuItemFormatter implements bt {

	/** The dirty mark. */
    public String dirtyMark = S.a
    		(aD.class, "resources").c("WindowTitleFormatter.dirtyMark");
	    
	public WindowMenuItemFormatter() {
	}
	
	public void a(d[] actions) {
		// An empty array leaves nothing to format.
		if (actions.length <= 0)
			return;
		for (int i = 0; i < actions.length; i++) {
			s model = actions[i].a();
			// The third dirty item reads "3 ", then the dirty mark, then the name, padded with
			// trailing spaces.
			String name = (i + 1) + " " + (model.isDirty() ? dirtyMark : "")
					+ model.getName() + "           ";
			actions[i].putValue(Action.NAME, name);
			actions[i].putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("alt " + (i + 1)));
			// 49 is the code of '1', so the value stays a digit only for the first nine items.
			actions[i].putValue(Action.MNEMONIC_KEY, Integer.valueOf('1' + i));
		}
	}
	
}
