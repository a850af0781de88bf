package com.jidesoft.mdi.maximize;

import com.jidesoft.application.s;
import com.jidesoft.application2.bt;
import com.jidesoft.app.action.d;

/**
 * A simple Action Numberer.
 */
public class ActionNumberer implements bt {
	
    public void a(d[] actions) {
        if (actions.length <= 0) {
        	return;
        }
        // Labels become "1 Name", "2 Name" and so on. The mnemonic is the digit's key code, so the
        // first action gets '1' (49).
        for (int i = 0; i < actions.length; i++) {
            s model = actions[i].a();
            String text = (i + 1) + " " + model.getName();
            actions[i].putValue("Name", text);
            actions[i].putValue("MnemonicKey", new Integer(i + (byte)'1'));
        }
    }
}
