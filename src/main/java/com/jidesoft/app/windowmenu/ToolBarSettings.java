/*
 * Toolbar setup that, when constructed, passes fixed options to the superclass and clears the
 * medium button size.
 */
package com.jidesoft.app.windowmenu;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.b.a.d.c.linux.LinuxToolBar;

import java.awt.Dimension;

public class ToolBarSettings extends LinuxToolBar {
    
    public ToolBarSettings(GUIApplication application2) {
        super(application2);
        setOptions(40);
        setMediumButtonSize((Dimension)null);
    }
    
}
