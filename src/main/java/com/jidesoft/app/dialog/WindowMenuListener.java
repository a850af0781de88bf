/*
 * Turns the Alt-driven state of the minimize and bring-all-to-front actions back off when the menu
 * is deselected. This way a state set by MacWindowKeyDispatcher does not stay on once the menu has
 * closed.
 */
package com.jidesoft.app.dialog;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.jidesoft.app.action.BringAllToFrontAction;
import com.jidesoft.app.action.MinimizeWindowAction;

/**
 * Clears the Alt state of the window actions when the menu is deselected.
 */
class WindowMenuListener implements MenuListener {

    final MacOSMenuBuilder menuBuilder;

    WindowMenuListener(MacOSMenuBuilder macosmenubuilder)
    {
        super();
        menuBuilder = macosmenubuilder;
    }

    public void menuCanceled(MenuEvent menuevent)
    {
    }

    public void menuDeselected(MenuEvent e)
    {
        // Each lookup may return null, so an action is reset only when the builder has it.
        // Selecting or cancelling the menu changes nothing.
        javax.swing.Action action = menuBuilder.getAction("minimizeWindow");
        if(action != null)
        {
            ((MinimizeWindowAction)action).setAltPressed(false);
        }
        action = menuBuilder.getAction("activateAllWindows");
        if(action == null)
        {
            return;
        } else
        {
            ((BringAllToFrontAction)action).setCascading(false);
            return;
        }
    }

    public void menuSelected(MenuEvent menuevent)
    {
    }
}
