package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.ClassResourceLoader;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.action.AboutAction;
import com.jidesoft.b.a.d.c.linux.LinuxInstaller;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

/**
 * Base class of the platform specific launchers.  A launcher ties together the window
 * manager, the action context, the menu builder and the tool bar manager and
 * creates and shows the main application frame.
 *
 * @see DataViewWindowManager
 * @see ApplicationContext
 * @see ApplicationMenuBuilder
 */
public abstract class ApplicationLauncher {
    private boolean confirmExitEnabled;


    private DataViewWindowManager host;
    private ApplicationContext registry;
    private ApplicationMenuBuilder menuManager;
    /**
     * Holds the tool bar manager passed in as toolBar, despite the field name.
     */
    private ApplicationToolBarManager windowManager;
    private boolean actionSupported;
    private boolean dockSupported;
    private boolean initialized;
    private boolean lifecycleEnabled;
    private boolean ownsWindow;
    private boolean resizable;
    private boolean lookAndFeelEnabled;

    /**
     * Synchronized map from a model or view class to its ViewHandle, read by getViewHandle.
     */
    private Map bindings;
    private ImageIcon smallIcon;
    private ImageIcon largeIcon;

    /**
     * Creates an Application Launcher from a window manager, an {@link ApplicationContext},
     * an {@link ApplicationMenuBuilder} and an {@link ApplicationToolBarManager}.
     * The application icons are loaded from the "resources" bundle.
     *
     * @param host     the window manager that hosts the application frame.
     * @param registry the application action registry.
     * @param menuBar  the menu manager to create menu trees for the application.
     * @param toolBar  the tool bar manager of the application.
     */
    public ApplicationLauncher(DataViewWindowManager host, ApplicationContext registry,
                               ApplicationMenuBuilder menuBar, ApplicationToolBarManager toolBar) {
        // ownsWindow and lifecycleEnabled start true, so by default showMainFrame loads the
        // stored layout.
        ownsWindow = true;

        // false when a look and feel was requested through the swing.defaultlaf property
        lookAndFeelEnabled = System.getProperty("swing.defaultlaf") == null;

        lifecycleEnabled = true;
        this.host = host;
        this.registry = registry;
        this.menuManager = menuBar;
        this.windowManager = toolBar;
        this.bindings = Collections.synchronizedMap(new HashMap<>());
        // The converters are installed before the icon lookups below, so ImageIcon values in both
        // "resources" bundles are resolved through the concrete launcher class rather than this
        // base class.
        ResourceBundleManager.getBundle(AboutAction.class,
                "resources").setConverter(ImageIcon.class, new ClassResourceLoader(getClass()));

        ResourceBundleManager.getBundle(GUIApplication.class,
                "resources").setConverter(ImageIcon.class, new ClassResourceLoader(getClass()));

        // showMainFrame skips setIconImage when the small icon is null.
        smallIcon = (ImageIcon) ResourceBundleManager.getObjectFor(GUIApplication.class,
                "Application.SmallIcon", "resources", ImageIcon.class);

        largeIcon = (ImageIcon) ResourceBundleManager.getObjectFor(GUIApplication.class,
                "Application.LargeIcon", "resources", ImageIcon.class);
    }

    /**
     * Gets the application for this launcher.
     *
     * @return the application for this launcher.
     */
    public GUIApplication getApplication() {
        return host.getApplication();
    }

    /**
     * Gets the name of the current platform.  CP stands for the cross platform implementation,
     * WIN for the Windows implementation and MAC for the Macintosh implementation.
     * LINUX_gnome and LINUX_kde stand for the Linux implementations for GNOME and KDE.
     *
     * @return the actual platform name.
     */
    public static String getPlatformName() {
        // Order matters. The usecp property overrides every OS check, and on Linux a GNOME session
        // wins over KDE. Any other Linux desktop, and any Unix without usegnome, falls back to
        // "CP".
        if (PlatformHandlerFactory.isCpPlatform()) {
            return "CP";
        }

        if (SystemInfo.isMacOSX()) {
            return "MAC";
        }

        if (SystemInfo.isWindows()) {
            return "WIN";
        }

        if (SystemInfo.isLinux()) {
            if (LinuxInstaller.isGnomeSession()) {
                return "LINUX_gnome";
            }

            if (PlatformHandlerFactory.isKdePlatform()) {
                return "LINUX_kde";
            }
            else {
                return "CP";
            }
        }

        if (SystemInfo.isUnix()) {
            if (PlatformHandlerFactory.isGnomePlatform()) {
                return "LINUX_gnome";
            }
            else {
                return "CP";
            }
        }
        else {
            return "CP";
        }
    }

    /**
     * Tests if the host is a single frame host.
     *
     * @return true if the host is an instance of {@link InternalFrameWindowsUI}.
     */
    public boolean isSingleFrame() {
        return getHost() instanceof InternalFrameWindowsUI;
    }

    /**
     * Tests if the current host supports 1 or more documents open at the same time.
     *
     * @return true if we are using a document aware UI system.
     */
    public boolean isDocumentHost() {
        return getHost() instanceof SDIApplicationWindowsUI;
    }

    /**
     * Tests if the current host supports multiple documents in multiple sub frames.
     *
     * @return true if the current document host can contain multiple documents.
     */
    public boolean isDocumentMode() {
        // Implies isDocumentHost; a single-document ApplicationFrameOwner returns false.
        return getHost() instanceof SDIApplicationWindowsUI && ((SDIApplicationWindowsUI) getHost()).isMultiDocument();
    }

    /**
     * Tests if the current host is prepared to display objects.
     *
     * @return true if the host has been initialized and may display components.
     */
    public boolean isHostReady() {
        return getHost().isLayoutEnabled();
    }

    /**
     * Tests the name of the current platform.
     *
     * @param platform the platform name/id to test.
     * @return returns true, if the current platform is the same as the id specified.
     */
    public static boolean isPlatform(String platform) {
        // Compares case-sensitively against the exact strings getPlatformName returns, such as
        // "LINUX_gnome".
        return getPlatformName().equals(platform);
    }

    /**
     * Loads and installs the correct platform handlers.
     *
     * @param application the host application.
     */
    public void initialize(GUIApplication application) {
        // Every manager is told about this launcher before the frame is built, because
        // showMainFrame applies the menu and tool bar managers.
        getHost().onApplicationUIManagerChanged(this);
        getActionRegistry().onApplicationUIManagerChanged(this);
        getMenuManager().onApplicationUIManagerChanged(this);
        getWindowManager().onApplicationUIManagerChanged(this);
        // Frame creation must run on the event dispatch thread. Off it, the caller blocks until
        // the frame is shown. An interrupt, or the task's own exception unwrapped from
        // InvocationTargetException, is rethrown as a RuntimeException.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new UiStartTask(this));
            }
            catch (InterruptedException e) {
                throw new RuntimeException("UI Failed to start.", e);
            }
            catch (InvocationTargetException e) {
                throw new RuntimeException("UI Failed to start.", e.getTargetException());
            }
        }
        else {
            showMainFrame();
        }

        // The dispose listener is added only if docking or command bars were enabled before
        // initialize; enabling them later adds nothing.
        if (isDockSupported() || isActionSupported()) {
            getHost().addFrameListener(new WindowDisposeCustomizer(this));
        }

        // Both listeners react to applicationOpened. One creates new data when no startup files
        // apply; the other adds close handling to each frame.
        application.addLifecycleListener(new NewDataOnOpenListener(this));
        application.addLifecycleListener(new ApplicationOpenedListener(this));
        initialized = true;
    }

    /**
     * Creates the main application window through the host, installs menu and tool bars,
     * title and icon, and shows it.
     *
     * @see DataViewWindowManager#ensureFrame()
     */
    protected void showMainFrame() {
        // Only tabbed hosts get a frame here, and only once: a second call returns early because
        // the frame already exists.
        if (!host.isTabbed()) {
            return;
        }

        JFrame frame = host.getFrame();
        if (frame != null) {
            return;
        }

        host.ensureFrame();
        host.applyMenuBar(host.getFrame(), menuManager);
        host.applyDataViewsToFrame(host.getFrame(), windowManager);

        // Stored in the UIManager defaults before the frame is shown; the value may be null if no
        // large icon was set.
        UIManager.put("GUIApplication.applicationIcon", getLargeIcon());
        host.getFrame().setTitle(host.getApplication().getName());
        if (smallIcon != null) {
            host.getFrame().setIconImage(smallIcon.getImage());
        }

        // Both branches are identical except that on Windows a single-frame host gets an extra
        // lifecycle notification before the frame is shown.
        boolean windowsMode = getPlatformName().equals("WIN");
        if (windowsMode) {
            if (isSingleFrame()) {
                host.notifyLifecycle(453427);
            }
            host.showFrame();
            // With lifecycle enabled, docking is set up after showing: the stored layout is loaded
            // when the application owns its window, the default layout is set otherwise. Otherwise
            // docking is set up only if the frame did not become visible.
            if (isLifecycleEnabled()) {
                if (!isOwnsWindow()) {
                    DockingSupport.resetToDefaultLayout(this, host.getFrame());
                }
                else {
                    DockingSupport.loadLayout(this, host.getFrame());
                }
                // Every path sends this same notification exactly once, after any docking setup.
                host.notifyLifecycle(453428);
                return;
            }

            if (!host.getFrame().isVisible()) {
                DockingSupport.loadLayout(this, host.getFrame());
            }
            host.notifyLifecycle(453428);
        }
        else {
            host.showFrame();
            if (isLifecycleEnabled()) {
                if (!isOwnsWindow()) {
                    DockingSupport.resetToDefaultLayout(this, host.getFrame());
                }
                else {
                    DockingSupport.loadLayout(this, host.getFrame());
                }
                host.notifyLifecycle(453428);
                return;
            }

            if (!host.getFrame().isVisible()) {
                DockingSupport.loadLayout(this, host.getFrame());
            }
            host.notifyLifecycle(453428);
        }
    }

    /**
     * Test if the application can be closed.
     *
     * @param application the host application.
     * @return true if the application may exit.
     */
    public boolean isClosable(GUIApplication application) {
        return host.tryExit();
    }

    /**
     * Configures the look and feel of the application.
     *
     * @param application the host application.
     */
    public void configureLookAndFeel(GUIApplication application) {
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
    }

    /**
     * Gets the view handle that is mapped to a type.
     *
     * @param type the object type to use as a key to identify the view.
     * @return the view handle for the type.  May return null if the type is unknown.
     */
    public DataViewHandler getViewHandle(Class type) {
        // Lookup uses the exact class as the key, so a subclass of a bound type gets null.
        return (DataViewHandler) bindings.get(type);
    }

    /**
     * Places a view of a model in the host.  A primary model with a single view uses the host
     * itself, otherwise the handle mapped to the model type or the view type is used.
     *
     * @param view  the view to place.
     * @param model the model of the view.
     * @throws ApplicationException if the host has no container for the view afterwards.
     */
    public void mapDataView(DataModelView view, DataModel model) throws ApplicationException {
        DataViewHandler id;
        // A primary model shown by exactly one view goes into the host itself. Otherwise a handle
        // bound to the model's class wins over one bound to the view's class. With no handle at
        // all, the view is not placed and no exception is thrown.
        if (model.isPrimary() && getApplication().getDataViews(model).length == 1) {
            id = getHost();
        }
        else {
            id = getViewHandle(model.getClass());
            if (id == null) {
                id = getViewHandle(view.getClass());
            }
        }

        if (id != null) {
            getHost().handleDataModelChange(id, view, model);

            // The host must have produced a container for the view; if not, the placement is
            // reported as an ApplicationException.
            if (getHost().getContainerForView(view) == null) {
                throw new ApplicationException();
            }
        }
    }

    /**
     * Takes action in response to a view that has been unregistered.
     *
     * @param view  the view that was unregistered.
     * @param model the data object associated with the view component.
     */
    public void unmapDataView(DataModelView view, DataModel model) {
        DataViewHandler id;
        // Unlike mapDataView, the host is chosen by whether the view is primary, regardless of how
        // many views the model has.
        if (getApplication().isPrimaryView(view)) {
            id = getHost();
        }
        else {
            id = getViewHandle(model.getClass());
            if (id == null) {
                id = getViewHandle(view.getClass());
            }
        }

        if (id != null) {
            getHost().handleDataViewChange(id, view);
        }
    }

    /**
     * Binds a key stroke of the frame's root pane to an action of the application's action map,
     * unless the key stroke is already bound.
     *
     * @param host         the frame to bind the key stroke in.
     * @param actionKey    the key of the action in the application's action map.
     * @param strokeString the key stroke description.
     */
    public void bindKeyStroke(JFrame host, Object actionKey, String strokeString) {
        // WHEN_IN_FOCUSED_WINDOW makes the stroke fire from any component in the frame. An
        // existing binding is never replaced, and an unknown action key leaves both maps
        // unchanged.
        final JRootPane rootPane = host.getRootPane();
        final InputMap map = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke key = KeyStroke.getKeyStroke(strokeString);
        if (map.get(key) == null) {
            Action app = getApplication().getActionMap().get(actionKey);

            if (app == null) {
                return;
            }

            // The action is stored under the same key the input map points to, so the stroke
            // resolves to it.
            rootPane.getActionMap().put(actionKey, app);
            map.put(key, actionKey);
        }
    }

    ////// Default launcher values and Service Lookup Methods //////

    public void onInit(GUIApplication application) {
    }

    /**
     * Gets the component responsible for displaying views from the application.
     *
     * @return the host for this controller.
     */
    public DataViewWindowManager getHost() {
        return host;
    }

    /**
     * Gets the document manager to insert views into.
     *
     * @return the controller for the views, or null if there is no document management support for this UI.
     */
    public TabbedDocumentManager getDocumentManager() {
        // Null unless the host is a multi-document ApplicationFrameOwner.
        return isDocumentMode() ? ((SDIApplicationWindowsUI) host).getDocumentManager() : null;
    }

    /**
     * Gets the layout manager of the host.
     *
     * @return the layout manager of the host.
     */
    public SplitApplicationLayout getFeatures() {
        return host.getLayoutManager();
    }

    /**
     * Gets the application registry.
     *
     * @return the action registry.
     */
    public ApplicationContext getActionRegistry() {
        return registry;
    }

    /**
     * Gets the menu manager.
     *
     * @return the menu generator.
     */
    public ApplicationMenuBuilder getMenuManager() {
        return menuManager;
    }

    /**
     * Gets the tool bar manager.
     *
     * @return the tool bar manager.
     */
    public ApplicationToolBarManager getWindowManager() {
        return windowManager;
    }

    /**
     * Tests if the current look and feel is the immediate system look and feel.
     *
     * @return true if the current look and feel is the immediate system look and feel.
     */
    public static boolean isSystemLookAndFeel() {
        // Compares class names, so a subclass of the system look and feel returns false.
        return UIManager.getLookAndFeel().getClass().getName().equals(UIManager.getSystemLookAndFeelClassName());
    }

    /**
     * Tests if the application responds to actions bound to a command bar.
     *
     * @return true if the application responds to implementations of actions.
     */
    public boolean isActionSupported() {
        return actionSupported;
    }

    /**
     * Enables command bar support.  It stays disabled if the command bar classes are not available.
     *
     * @param actionSupported the flag indicating if command bars should be supported.
     */
    public void setActionSupported(boolean actionSupported) {
        // Requested support is kept only when the command bar classes are present. The warning is
        // printed only when support was requested but the classes are missing.
        this.actionSupported = DockingSupport.isCommandBarAvailable() && actionSupported;
        if (actionSupported && !DockingSupport.isCommandBarAvailable()) {
            System.err.println("Please include the jide-action.jar in your classpath.");
        }
    }

    /**
     * @return whether closing the application asks for confirmation first.
     */
    public boolean isConfirmExitEnabled() {
        return confirmExitEnabled;
    }

    public void setConfirmExitEnabled(boolean confirmExitEnabled) {
        this.confirmExitEnabled = confirmExitEnabled;
    }

    /**
     * Tests if the application responds to actions bound to a docking framework.
     *
     * @return true if docking is supported.
     */
    public boolean isDockSupported() {
        return dockSupported;
    }

    /**
     * Enables docking support.  It stays disabled if the docking classes are not available.
     *
     * @param dockSupported the flag indicating if docking should be supported.
     */
    public void setDockSupported(boolean dockSupported) {
        // Same rule as setActionSupported, applied to the docking classes.
        this.dockSupported = DockingSupport.isDockableFrameAvailable() && dockSupported;
        if (dockSupported && !DockingSupport.isDockableFrameAvailable()) {
            System.err.println("Please include the jide-dock.jar in your classpath.");
        }
    }

    /**
     * Tests if the application has been initialized.
     *
     * @return true if the controller is active.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Gets the object that persists the layout of the supplied root: its dockable bar manager,
     * docking manager or layout persistence, found by reflection.
     *
     * @param root the root container that hosts the frame to persist or restore.
     * @return the manager used to persist and restore this view, or null if there is none.
     */
    public Object createPersistenceHandle(Container root) {
        // The first manager the root offers is returned, checked in this order. Any reflection
        // failure yields null instead of an exception.
        try {
            if (root == null) {
                return null;
            }

            if (DockingSupport.isDockableBarHolder(this, root)) {
                // A null parameter array means the no-argument getter is looked up and invoked.
                return root.getClass().getMethod("getDockableBarManager", null).invoke(root, null);
            }

            if (DockingSupport.isDockableHolder(this, root)) {
                return root.getClass().getMethod("getDockingManager", null).invoke(root, null);
            }

            if (DockingSupport.hasLayoutData(this, root)) {
                return root.getClass().getMethod("getLayoutPersistence", null).invoke(root, null);
            }

            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Tests if the application supports application lifecycle callbacks.
     *
     * @return true if the lifecycle of the application is enabled.
     */
    public boolean isLifecycleEnabled() {
        return lifecycleEnabled;
    }

    /**
     * Tests if the application supports itself as the main window.
     *
     * @return true if the application frame is owned by the application.
     */
    public boolean isOwnsWindow() {
        return ownsWindow;
    }

    public ImageIcon getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(ImageIcon largeIcon) {
        this.largeIcon = largeIcon;
    }

    public ImageIcon getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(ImageIcon smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Tests if the application supports resizing.
     *
     * @return the resizable flag.
     */
    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /**
     * @return false if the swing.defaultlaf property was set at construction, otherwise the value last set.
     */
    public boolean isFramePersistent() {
        return lookAndFeelEnabled;
    }

    public void setFramePersistent(boolean lookAndFeelEnabled) {
        this.lookAndFeelEnabled = lookAndFeelEnabled;
    }

    /**
     * Puts the launcher's own defaults into UIManager after the look and feel is installed. Does nothing by default.
     */
    public void installUIDefaults() {
    }

    public void onDispose() {
    }
}
