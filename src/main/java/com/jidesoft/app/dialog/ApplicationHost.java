package com.jidesoft.app.dialog;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.SDIApplicationWindowsUI;

/**
 * The frame windows UI of the Mac platform: every data view gets its own JFrame, managed as by
 * the standard platform.
 */
public class ApplicationHost extends SDIApplicationWindowsUI {

    public ApplicationHost(GUIApplication application) {
        super(application);
    }
}
