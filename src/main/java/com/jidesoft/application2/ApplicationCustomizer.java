/*
 * Picks one platform hook for a GUI application. customize stores the application, then tests
 * platform names in a fixed order, casts the application's UI manager to that platform's type and
 * passes it to the matching overload of customizeApplication.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.b.a.d.c.standard.StandardInstaller;
import com.jidesoft.window.menu.IconDefaultsManager;
import com.jidesoft.app.windowmenu.OptionPaneIconInstaller;
import com.jidesoft.app.dialog.MacWindowSupport;
import com.jidesoft.mdi.maximize.RearrangeableLayoutHost;

/**
 * Customizes an application for the platform it runs on. Subclasses override the customizeApplication method that
 * takes the application UI manager of the platform.
 */
public class ApplicationCustomizer {
    private GUIApplication application;

    /**
     * Holds the application from the latest customize call, or null before the first call.
     */
    protected GUIApplication getApplication() {
	return application;
    }

    public void customize(GUIApplication app2) {
	application = app2;
	// Only the first platform that matches runs. If none matches, no hook is called. Each cast
	// throws ClassCastException when the UI manager is not of the expected type.
	if (ApplicationLauncher.isPlatform("CP"))
	    customizeApplication((StandardInstaller) app2.getApplicationUIManager());
	else if (ApplicationLauncher.isPlatform("MAC"))
	    customizeApplication((MacWindowSupport) app2.getApplicationUIManager());
	else if (ApplicationLauncher.isPlatform("LINUX_gnome"))
	    customizeApplication((IconDefaultsManager) app2.getApplicationUIManager());
	else if (ApplicationLauncher.isPlatform("LINUX_kde"))
	    customizeApplication((OptionPaneIconInstaller) app2.getApplicationUIManager());
	else if (ApplicationLauncher.isPlatform("WIN"))
	    customizeApplication((RearrangeableLayoutHost) app2.getApplicationUIManager());
    }

    /**
     * Each overload does nothing by default. The cast type chooses the overload, so subclasses
     * override only the platforms they need.
     */
    public void customizeApplication(StandardInstaller installer) {

    }

    public void customizeApplication(MacWindowSupport support) {

    }

    public void customizeApplication(RearrangeableLayoutHost host) {

    }

    public void customizeApplication(IconDefaultsManager manager) {

    }

    public void customizeApplication(OptionPaneIconInstaller installer) {

    }

}
