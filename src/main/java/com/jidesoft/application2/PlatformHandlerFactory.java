package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.b.a.d.c.linux.LinuxInstaller;
import com.jidesoft.window.menu.DataModelTracker;
import com.jidesoft.window.menu.DocumentFrame;
import com.jidesoft.window.menu.IconDefaultsManager;
import com.jidesoft.window.menu.MainMenuBuilder;
import com.jidesoft.window.menu.ToolBarPanelFactory;
import com.jidesoft.app.windowmenu.ApplicationTitleProvider;
import com.jidesoft.app.windowmenu.DefaultMenuBuilder;
import com.jidesoft.app.windowmenu.OptionPaneIconInstaller;
import com.jidesoft.app.windowmenu.ToolBarSettings;
import com.jidesoft.app.windowmenu.WindowCornerPlacer;
import com.jidesoft.app.dialog.DialogPlacer;
import com.jidesoft.app.dialog.ApplicationHost;
import com.jidesoft.app.dialog.MacWindowSupport;
import com.jidesoft.app.dialog.MacOSMenuBuilder;
import com.jidesoft.app.dialog.MacToolBar;
import com.jidesoft.b.a.d.c.standard.NameFormatRenderer;
import com.jidesoft.b.a.d.c.standard.StandardFrame;
import com.jidesoft.b.a.d.c.standard.StandardInstaller;
import com.jidesoft.b.a.d.c.standard.StandardMenuBar;
import com.jidesoft.b.a.d.c.standard.StandardToolBar;
import com.jidesoft.mdi.maximize.MaximizedToolBarManager;
import com.jidesoft.mdi.maximize.MaximizedMenuBuilder;
import com.jidesoft.mdi.maximize.MaximizedContext;
import com.jidesoft.mdi.maximize.MaximizedMdiController;
import com.jidesoft.mdi.maximize.TabbedMdiController;
import com.jidesoft.mdi.maximize.RearrangeableLayoutHost;
import com.jidesoft.utils.SecurityUtils;
import com.jidesoft.utils.SystemInfo;

/**
 * A factory used to create ApplicationLauncher instances.  This will install default handlers for all
 * supported platforms.  Subclasses may override default methods to customize handling behaviors for specific
 * components.
 */
public class PlatformHandlerFactory {

    // The host application for this creator.
    private GUIApplication application;

    /**
     * Creates an factory that will manage and create platform specific handlers.  The supplied application instance
     * will be linked into each handler that is created.
     * 
     * @param application the host application.
     */
    public PlatformHandlerFactory(GUIApplication application) {
        // Rejected up front because every handler created by this factory receives this
        // application.
        if (application == null) {
            throw new RuntimeException("Application may not be null.");
        }

        this.application = application;
    }

    /**
     * Tests if the cross platform UI was requested through the usecp property.
     * 
     * @return true if the cp platform is requested.
     */
    public static boolean isCpPlatform() {
        // Parsed by Boolean.valueOf, so only "true" in any letter case enables it. A missing
        // property defaults to "false", and "yes" or "1" also count as false.
        return Boolean.valueOf(SecurityUtils.getProperty("usecp", "false")).booleanValue();
    }

    /**
     * Tests if the KDE UI was requested through the usekde property or a KDE session is running.
     * 
     * @return true if the KDE UI should be used.
     */
    public static boolean isKdePlatform() {
        // Either the usekde property or a detected KDE session is enough.
        return Boolean.valueOf(SecurityUtils.getProperty("usekde", "false")).booleanValue() ||
        		LinuxInstaller.isKdeSession();
    }

    /**
     * Tests if the GNOME UI was requested through the usegnome property.
     *
     * @return true if the GNOME UI should be used.
     */
    public static boolean isGnomePlatform() {
        // Unlike isKdePlatform, this checks only the property and never the running session.
        return Boolean.valueOf(SecurityUtils.getProperty("usegnome", "false")).booleanValue();
    }
    
    /**
     * Final, so subclasses customize only through the protected create methods below. The usecp
     * property forces StandardInstaller. Windows, macOS and Linux get their own launchers, with
     * GNOME checked before KDE on Linux. Every other case, including a Linux session that is
     * neither GNOME nor KDE, gets StandardInstaller.
     */
    public final ApplicationLauncher createPlatformHandler() {
        boolean cpPlatform = isCpPlatform();

        // create a MS Windows compatible launcher.
        if (!cpPlatform && SystemInfo.isWindows()) {
            // Style 8 without style 32 selects the maximized MDI controller; any other combination
            // uses the tabbed one. Both variants share the same three helpers.
            if (application.isApplicationStyle(8)
            		&& !application.isApplicationStyle(32)) {
            	return new RearrangeableLayoutHost(createMaximizedMdiController(),
            					   createMaximizeSupport(),
            					   createMaximizeLayoutHelper(),
            					   createMaximizeFrameHelper());
            }
            else {
            	return new RearrangeableLayoutHost(createTabbedMdiController(),
            					   createMaximizeSupport(),
            					   createMaximizeLayoutHelper(),
            					   createMaximizeFrameHelper());
            }
        }

        // create a Mac Compatible installation.
        if (!cpPlatform && SystemInfo.isMacOSX()) {
            return new MacWindowSupport(createMacApplicationFrame(),
            						createDialogPlacer(),
            						createMacOSMenuBuilder(),
            						createMacToolBar());
        }

        if (!cpPlatform && SystemInfo.isLinux()) {
            // create a gnome layout.
            if (isGnomePlatform() || LinuxInstaller.isGnomeSession()) {
                return new IconDefaultsManager(createDocumentFrame(),
                									  createDataModelTracker(),
                									  createMainMenuBuilder(),
                									  createToolBarPanelFactory());
            }

            // create a KDE layout.
            if (isKdePlatform()) {
                return new OptionPaneIconInstaller(createWindowCornerPlacer(),
                													createApplicationTitleProvider(),
                													createDefaultMenuBuilder(),
                													createToolBarSettings());
            }
        }

        return new StandardInstaller(createStandardFrame(),
        											createNameFormatRenderer(),
        											createStandardMenuBar(),
        											createStandardToolBar());
    }

	/**
	 * Each create method is a protected hook that builds one component for the application; a
	 * subclass overrides one to replace that component on its platform.
	 */
	protected DocumentFrame createDocumentFrame() {
		return new DocumentFrame(application);
	}

	protected WindowCornerPlacer createWindowCornerPlacer() {
		return new WindowCornerPlacer(application);
	}

	protected ApplicationHost createMacApplicationFrame() {
		return new ApplicationHost(application);
	}

	protected StandardFrame createStandardFrame() {
		return new StandardFrame(application);
	}

	protected MaximizedMdiController createMaximizedMdiController() {
		return new MaximizedMdiController(application);
	}

	protected TabbedMdiController createTabbedMdiController() {
		return new TabbedMdiController(application);
	}

	protected DataModelTracker createDataModelTracker() {
		return new DataModelTracker(application);
	}

	protected ApplicationTitleProvider createApplicationTitleProvider() {
		return new ApplicationTitleProvider(application);
	}

	protected DialogPlacer createDialogPlacer() {
		return new DialogPlacer(application);
	}

	protected NameFormatRenderer createNameFormatRenderer() {
		return new NameFormatRenderer(application);
	}

	protected MaximizedContext createMaximizeSupport() {
		return new MaximizedContext(application);
	}

	protected MainMenuBuilder createMainMenuBuilder() {
		return new MainMenuBuilder(application);
	}

	protected DefaultMenuBuilder createDefaultMenuBuilder() {
		return new DefaultMenuBuilder(application);
	}

	protected MacOSMenuBuilder createMacOSMenuBuilder() {
		return new MacOSMenuBuilder(application);
	}
	
	protected MaximizedMenuBuilder createMaximizeLayoutHelper() {
		return new MaximizedMenuBuilder(application);
	}
	
	protected StandardMenuBar createStandardMenuBar() {
		return new StandardMenuBar(application);
	}

	protected ToolBarPanelFactory createToolBarPanelFactory() {
		return new ToolBarPanelFactory(application);
	}

	protected ToolBarSettings createToolBarSettings() {
		return new ToolBarSettings(application);
	}

	protected MacToolBar createMacToolBar() {
		return new MacToolBar(application);
	}

	protected MaximizedToolBarManager createMaximizeFrameHelper() {
		return new MaximizedToolBarManager(application);
	}

	protected StandardToolBar createStandardToolBar() {
		return new StandardToolBar(application);
	}

}
