package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.event.KeyEvent;

/**
 * Help key binding created by the menu builder; it accepts the help key.
 */
class MenuKeyHandler extends HelpKeyBinding {
    final ApplicationMenuBuilder owner;

    MenuKeyHandler(ApplicationMenuBuilder owner, GUIApplication app) {
        super(app);

        this.owner = owner;
    }

    @Override
    protected boolean acceptsEvent(KeyEvent e) {
        // Only events that isHelpKey recognizes trigger this binding.
        return isHelpKey(e);
    }
}
