package com.jidesoft.app.dialog;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.HelpKeyBinding;

import java.awt.event.KeyEvent;

/**
 * Key handler that reacts to Meta+/ on Mac OS X.
 */
class MacKeyEventFilter extends HelpKeyBinding {

    final MacOSMenuBuilder owner;

    MacKeyEventFilter(MacOSMenuBuilder owner, GUIApplication application) {
        super(application);
        this.owner = owner;
    }

    /**
     * Accepts only key presses of the slash key with Meta held down.
     */
    @Override
    protected boolean acceptsEvent(KeyEvent event) {
        // All three must hold: Meta down, the slash key code and a KEY_PRESSED event, so release
        // and typed events for the same key are ignored.
        if (event.isMetaDown() && event.getKeyCode() == KeyEvent.VK_SLASH && event.getID() == KeyEvent.KEY_PRESSED) {
            return true;
        } else {
            return false;
        }
    }

}
