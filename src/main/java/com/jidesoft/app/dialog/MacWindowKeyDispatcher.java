/*
 * As a key event dispatcher, copies the Alt state of each key event to the minimize and
 * bring-all-to-front actions. It always returns false, so every event still reaches its usual
 * target.
 */
package com.jidesoft.app.dialog;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import com.jidesoft.app.action.BringAllToFrontAction;
import com.jidesoft.app.action.MinimizeWindowAction;

/**
 * Passes the Alt key state of each key event to the minimize and bring-all-to-front window actions.
 */
class MacWindowKeyDispatcher implements KeyEventDispatcher {

    final MacOSMenuBuilder menuBuilder;

    MacWindowKeyDispatcher(MacOSMenuBuilder macosmenubuilder)
    {
        super();
        menuBuilder = macosmenubuilder;
    }

    public boolean dispatchKeyEvent(KeyEvent e)
    {
        // Either action may be missing from the builder; each one is updated on its own, and a
        // missing one is skipped.
        javax.swing.Action action = menuBuilder.getAction("minimizeWindow");
        if(action != null)
        {
            ((MinimizeWindowAction)action).setAltPressed(e.isAltDown());
        }
        action = menuBuilder.getAction("activateAllWindows");
        if(action == null)
        {
            return false;
        } else
        {
            ((BringAllToFrontAction)action).setCascading(e.isAltDown());
            return false;
        }
    }
}
