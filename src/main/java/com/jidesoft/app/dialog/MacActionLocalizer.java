package com.jidesoft.app.dialog;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewWindowManager;
import com.jidesoft.application2.DialogPreferencesListener;
import com.jidesoft.app.action.WindowMenuAction;

/**
 * Names the Window menu actions after the display names given by the application's window manager.
 */
public class MacActionLocalizer implements DialogPreferencesListener {

    /**
     * Constructor of MacActionLocalizer.
     */
    public MacActionLocalizer()
    {
    }

    /**
     * Sets the name of each action to the window manager's display name for it.
     */
    public void updateActions(WindowMenuAction awindowmenuaction[])
    {
        // An empty array, a null first element or a null application leaves every name unchanged.
        if(awindowmenuaction.length <= 0)
        {
            return;
        }
        if(awindowmenuaction[0] == null)
        {
            return;
        }
        // The application is taken from the first action alone, so all actions are assumed to
        // share it. Only the first element is checked for null.
        GUIApplication application2 = awindowmenuaction[0].getApplication();
        if(application2 == null)
        {
            return;
        }
        DataViewWindowManager datawindowmanager = application2.getApplicationUIManager().getHost();
        WindowMenuAction awindowmenuaction1[] = awindowmenuaction;
        int i = awindowmenuaction1.length;
        for(int j = 0; j < i; j++)
        {
            WindowMenuAction windowmenuaction = awindowmenuaction1[j];
            // "Name" is Action.NAME, the text menus show.
            windowmenuaction.putValue("Name", datawindowmanager.getDisplayName(windowmenuaction.getWindowDataModel()));
        }

    }
}
