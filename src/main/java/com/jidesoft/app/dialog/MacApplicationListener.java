/*
 * Listens for property changes on the application and keeps the Mac Preferences menu item enabled
 * only while a "preferences" action is registered.
 */
package com.jidesoft.app.dialog;

import com.apple.eawt.Application;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Enables the Preferences menu item when the application has a "preferences" action.
 */
public class MacApplicationListener extends Application implements PropertyChangeListener {

    private GUIApplication appContext;

    public MacApplicationListener(GUIApplication application)
    {
        appContext = application;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Other property names are ignored, and the action map is checked again on every event.
        if(propertychangeevent.getPropertyName().equals("preferences"))
        {
            setEnabledPreferencesMenu(appContext.getActionMap().get("preferences") != null);
        }
    }
}
