package com.jidesoft.app.dialog;

import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.app.action.BringAllToFrontAction;
import com.jidesoft.app.action.MinimizeWindowAction;
import com.jidesoft.app.action.PackWindowAction;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.utils.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.UIManager;

/**
 * Configures the application for Mac OS X: help menu, dock icon and the Mac Window menu actions.
 */
public class MacWindowSupport extends com.jidesoft.application2.ApplicationLauncher {

    /**
     * Constructor of MacWindowSupport.
     */
    public MacWindowSupport(ApplicationHost applicationhost, DialogPlacer dialogplacer, MacOSMenuBuilder macosmenubuilder, MacToolBar mactoolbar)
    {
        super(applicationhost, dialogplacer, macosmenubuilder, mactoolbar);
    }

    /**
     * Sets the menu manager active only when the application has help.
     *
     * @param application the GUIApplication instance
     */
    @Override
    public void initialize(GUIApplication application)
    {
        // Set before super.initialize runs, so the menu manager is active only when the
        // application has help.
        getMenuManager().setActive(application.getHelp() != null);
        super.initialize(application);
    }

    /**
     * Configures the look and feel and, on Mac OS X, sets the large icon as the dock icon through the
     * com.apple.eawt.Application class.
     *
     * @param application the GUIApplication instance
     */
    @Override
    public void configureLookAndFeel(GUIApplication application)
    {
        com.jidesoft.plaf.LookAndFeelFactory.installJideExtension();
        // Puts the help icon map into UIManager each time the look and feel is configured.
        onDispose();
        // Returns early when N.r() is false, leaving the dock icon unchanged.
        if(!SystemInfo.isJdk6Above())
        {
            return;
        }
        if(getLargeIcon() != null)
        {
            try
            {
                // Reached by reflection, so the class still loads where com.apple.eawt.Application
                // is absent. Any failure only prints the stack trace.
                Object obj = ReflectionHelper.invoke(Class.forName("com.apple.eawt.Application"), "getApplication", null, null);
                ReflectionHelper.invoke(obj, "setDockIconImage", new Class[] {java.awt.Image.class}, new Object[] {
                    getLargeIcon().getImage()
                });
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Registers the Mac Window menu actions in the application's action map.
     *
     * @param application the GUIApplication instance
     */
    @Override
    public void onInit(GUIApplication application)
    {
        super.onInit(application);
        ActionMap actionmap = application.getActionMap();
        // These keys must match the names looked up by MacWindowKeyDispatcher and
        // WindowMenuListener, which cast the actions to these exact types. Put after super.onInit,
        // so they replace any actions stored under the same keys.
        actionmap.put("activateAllWindows", new BringAllToFrontAction());
        actionmap.put("toggleWindowSize", new PackWindowAction());
        actionmap.put("minimizeWindow", new MinimizeWindowAction());
    }

    /**
     * Registers the help button icon used by dialog button panels.
     */
    @Override
    public void onDispose()
    {
        Map map = new HashMap();
        // The map is keyed by the localized "HELP" text, so the icon follows the current locale's
        // button label.
        map.put(DialogOptions.getLocalizedText("HELP"), IconsFactory.getImageIcon(getClass(), "images/help.png"));
        UIManager.put("DialogButtonsPanel.buttonIcons", map);
    }
}
