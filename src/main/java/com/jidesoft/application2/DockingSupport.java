/*
 * Wraps optional JIDE docking, action and document classes behind reflection, so the application
 * runs whether or not those libraries can be loaded. Three cached tri-state flags record whether
 * key classes load. The holder checks combine the launcher's isActionSupported and isDockSupported
 * answers with Class.forName instance tests. The create methods build the richest frame, internal
 * frame, menu bar, toolbar or tabbed pane they can; most fall back to a javax.swing or
 * JideTabbedPane type, while createToolBar returns null. getMainContainer, addDockableBar and
 * installMenuBar then route components into the manager of whichever holder was built. Layout
 * methods get a persistence handle from the launcher and load, reset, save or probe the named
 * layout; most branches run only when DataViewEvent.guard is zero.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;


import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.mdi.maximize.RearrangeableLayoutHost;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.utils.JideSystemFlags;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;

/**
 * Every member is static; the only state kept between calls is the three availability flags below.
 */
public class DockingSupport {
    /**
     * Tri-state cache: -1 means not yet probed, 1 means the class loaded and 0 means loading
     * failed. Nothing resets a flag, so once it is 0 or 1 the Class.forName lookup is never
     * repeated.
     */
    private static int commandBarAvailable = -1;
    private static int dockableFrameAvailable = -1;
    private static int documentPaneAvailable = -1;

    static {
        // Probing during class initialization fills the dockable-frame and document-pane caches up
        // front, so later calls return the stored answer at once.
        DockingSupport.isDockableFrameAvailable();
        DockingSupport.isDockableFrameAvailable();
        DockingSupport.isDocumentPaneAvailable();
    }

    /**
     * Querys whether com.jidesoft.action.CommandBar is available and can be used.
     *
     * @return true if available, false otherwise.
     */
    public static boolean isCommandBarAvailable() {
        boolean guarded = DataViewEvent.guard != 0;
        // The lookup runs only while the flag is still -1. Error is caught as well as Exception
        // because a missing or broken library can surface as NoClassDefFoundError or another
        // linkage error instead of ClassNotFoundException.
        if (!guarded && commandBarAvailable == -1) {
            try {
                Class.forName("com.jidesoft.action.CommandBar");
                commandBarAvailable = 1;
            } catch (Exception ex) {
                commandBarAvailable = 0;
            } catch (Error ex) {
                commandBarAvailable = 0;
            }
        }
        return guarded ? commandBarAvailable == -1 : commandBarAvailable == 1;
    }

    /**
     * Querys whether com.jidesoft.docking.DockableFrame is available and can be used.
     *
     * @return true if available, false otherwise.
     */
    public static boolean isDockableFrameAvailable() {
        boolean available = false;
        // Same one-time probe as for the command bar. Catching Throwable covers linkage Errors
        // too, so any load failure is cached as 0.
        if (dockableFrameAvailable == -1) {
            try {
                Class.forName("com.jidesoft.docking.DockableFrame");
                dockableFrameAvailable = 1;
            } catch (Exception ex) {
                dockableFrameAvailable = 0;
            } catch (Throwable throwable) {
                dockableFrameAvailable = 0;
            }
        }
        available = dockableFrameAvailable == 1;
        return available;
    }

    /**
     * Querys whether com.jidesoft.f.l is available and can be used.
     *
     * @return true if available, false otherwise.
     */
    public static boolean isDocumentPaneAvailable() {
        boolean available = false;
        if (documentPaneAvailable == -1) {
            try {
                // Only whether a class with this exact name loads is tested. The same name is used
                // by isDraggableTabPane, createTabbedPane and getTabbedPaneCustomizerClass, so all
                // of them depend on this class.
                Class.forName("com.jidesoft.f.l");
                documentPaneAvailable = 1;
            } catch (Exception ex) {
                documentPaneAvailable = 0;
            } catch (Error error) {
                documentPaneAvailable = 0;
            }
        }
        available = documentPaneAvailable == 1;
        return available;
    }

    /**
     * Checks if actions are supported and the given Object obj is an instance of the
     * class DefaultDockableBarHolder.
     */
    public static boolean isDockableBarHolder(ApplicationLauncher launcher, Object obj) {
        boolean guarded = DataViewEvent.guard != 0;
        try {
            // With actions unsupported, the answer is false before any class lookup. Otherwise the
            // class is looked up on every call, not cached, and ClassNotFoundException maps to
            // false.
            boolean result = launcher.isActionSupported();
            if (!guarded) {
                if (!result) return false;
                result = Class.forName("com.jidesoft.action.DefaultDockableBarHolder").isInstance(obj);
            }
            return result;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    /**
     * Checks if docking is supported and the given Object obj is an instance of the
     * class DefaultDockableHolder (and, when actions are supported, not of
     * DefaultDockableBarDockableHolder) or of DefaultInternalFrameDockableHolder.
     */
    public static boolean isDockableHolder(ApplicationLauncher launcher, Object obj) {
        boolean result;
        boolean guarded = DataViewEvent.guard != 0;
        try {
            // Docking must be supported first. Then any DefaultDockableHolder is a candidate, and
            // a DefaultInternalFrameDockableHolder qualifies on its own.
            result = launcher.isDockSupported();
            if (!guarded) {
                if (!result) return false;
                result = Class.forName("com.jidesoft.docking.DefaultDockableHolder").isInstance(obj);
            }
            if (!guarded) {
                if (result) {
                    result = launcher.isActionSupported();
                    // Without action support, every DefaultDockableHolder qualifies.
                    if (!result) return true;
                    result = launcher.isActionSupported();
                    if (result) {
                        // With actions, a holder that is also a DefaultDockableBarDockableHolder
                        // drops out here unless it is also an internal-frame holder. For example,
                        // a combined bar-and-dock frame returns false, and getMainContainer
                        // reaches it through isDockableBarDockableHolder instead.
                        result = Class.forName("com.jidesoft.action.DefaultDockableBarDockableHolder").isInstance(obj);
                        if (!result) return true;
                    }
                    result = Class.forName("com.jidesoft.docking.DefaultInternalFrameDockableHolder").isInstance(obj);
                } else {
                    // Objects that are not DefaultDockableHolder instances still qualify as
                    // DefaultInternalFrameDockableHolder, the type createMdiDockingFrame builds.
                    result = Class.forName("com.jidesoft.docking.DefaultInternalFrameDockableHolder").isInstance(obj);
                }
            }
            return result;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    /**
     * Checks if actions and docking are supported and the given Object obj is an instance of the
     * class DefaultDockableBarDockableHolder.
     */
    public static boolean isDockableBarDockableHolder(ApplicationLauncher launcher, Object obj) {
        boolean result;
        boolean guarded = DataViewEvent.guard != 0;
        try {
            // Both launcher flags must be true, checked before the class lookup, so a launcher
            // without actions or docking never triggers Class.forName here.
            result = launcher.isActionSupported();
            if (!guarded) {
                if (!result) return false;
                result = launcher.isDockSupported();
            }
            if (!guarded) {
                if (!result) return false;
                result = Class.forName("com.jidesoft.action.DefaultDockableBarDockableHolder").isInstance(obj);
            }
            return result;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    /**
     * Picks the frame type from the launcher flags. Multi-frame with actions and docking gives a
     * DefaultDockableBarDockableHolder. Otherwise actions alone give a DefaultDockableBarHolder,
     * even in single-frame mode. Single-frame without actions gives no holder. Multi-frame with
     * docking only gives a DefaultDockableHolder. Any case with no holder ends in a plain JFrame.
     * Example: single-frame, actions and docking both on, yields a DefaultDockableBarHolder.
     */
    public static JFrame createCompatibleFrame(ApplicationLauncher launcher) {
        JFrame frame = null;
        boolean guarded = DataViewEvent.guard != 0;
        // Read before the try. When non-null, each holder is built through its
        // GraphicsConfiguration constructor; when null, the no-argument constructor is used.
        GraphicsConfiguration graphicsConfiguration = launcher.getHost().getGraphicsConfig();
        try {
            boolean condition = launcher.isSingleFrame();
            // Each successful creation leaves this labeled block with break create, which skips
            // the remaining alternatives and goes straight to the persistence setup below.
            create:
            {
                if (!guarded) {
                    if (!condition) {
                        condition = launcher.isActionSupported();
                        if (condition) {
                            condition = launcher.isDockSupported();
                            if (condition) {
                                // the key passed on is the property name, not its value
                                String key = System.getProperty("jdaf.dockablebar");
                                if (key != null) key = "jdaf.dockablebar";
                                else key = "jdaf.dockable";
                                if (graphicsConfiguration != null) frame = (JFrame) ReflectionHelper.create(key, "com.jidesoft.action.DefaultDockableBarDockableHolder", new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                                else frame = (JFrame) ReflectionHelper.create(key, "com.jidesoft.action.DefaultDockableBarDockableHolder");
                                Object object = ReflectionHelper.invoke(frame, "getDockableBarManager");
                                // The layout directory is set only when the application has a data
                                // directory; otherwise setLayoutDirectory is never called on this
                                // manager.
                                if (launcher.getApplication().getDataDirectory() != null)
                                    ReflectionHelper.invoke(object, "setLayoutDirectory", launcher.getApplication().getDataDirectory().toString());
                                // Layouts saved by this manager are configured to use the frame's
                                // bounds but not its frame state.
                                ReflectionHelper.invoke(object, "setUseFrameState", false);
                                ReflectionHelper.invoke(object, "setUseFrameBounds", true);
                                // The combined holder owns two managers, dockable bar and docking.
                                // Both get the same directory and frame settings, so their layouts
                                // are kept together.
                                object = ReflectionHelper.invoke(frame, "getDockingManager");
                                if (launcher.getApplication().getDataDirectory() != null)
                                    ReflectionHelper.invoke(object, "setLayoutDirectory", launcher.getApplication().getDataDirectory().toString());
                                ReflectionHelper.invoke(object, "setUseFrameState", false);
                                ReflectionHelper.invoke(object, "setUseFrameBounds", true);
                                break create;
                            }
                        }
                    }
                    // Reached in single-frame mode or when actions or docking is missing. Action
                    // support alone is enough for the bar holder below.
                    condition = launcher.isActionSupported();
                }
                if (!guarded) {
                    if (condition) {
                        String key = System.getProperty("jdaf.dockablebar");
                        // Uses the value of jdaf.dockablebar, or of jdaf.dockable when the first
                        // is unset.
                        if (key == null) key = System.getProperty("jdaf.dockable");
                        if (graphicsConfiguration != null) frame = (JFrame) ReflectionHelper.create(key, "com.jidesoft.action.DefaultDockableBarHolder", new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                        else frame = (JFrame) ReflectionHelper.create(key, "com.jidesoft.action.DefaultDockableBarHolder");
                        Object object = ReflectionHelper.invoke(frame, "getDockableBarManager");
                        if (launcher.getApplication().getDataDirectory() != null)
                            ReflectionHelper.invoke(object, "setLayoutDirectory", launcher.getApplication().getDataDirectory().toString());
                        ReflectionHelper.invoke(object, "setUseFrameState", false);
                        ReflectionHelper.invoke(object, "setUseFrameBounds", true);
                        break create;
                    }
                    // Without actions, single-frame mode leaves the block with no holder, so the
                    // plain JFrame fallback applies.
                    condition = launcher.isSingleFrame();
                }
                if (!guarded) {
                    if (condition) break create;
                    condition = launcher.isDockSupported();
                }
                // The docking-only, multi-frame case.
                if (condition) {
                    if (graphicsConfiguration != null)
                        frame = (JFrame) ReflectionHelper.create("jdaf.dockable", "com.jidesoft.docking.DefaultDockableHolder", new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                    else frame = (JFrame) ReflectionHelper.create("jdaf.dockable", "com.jidesoft.docking.DefaultDockableHolder");
                    Object object = ReflectionHelper.invoke(frame, "getDockingManager");
                    if (!guarded) {
                        if (launcher.getApplication().getDataDirectory() != null)
                            ReflectionHelper.invoke(object, "setLayoutDirectory", launcher.getApplication().getDataDirectory().toString());
                        ReflectionHelper.invoke(object, "setUseFrameState", false);
                    }
                    ReflectionHelper.invoke(object, "setUseFrameBounds", true);
                }
            }
            // Once any holder exists and a data directory is set, the launcher's persistence
            // handle for the frame is pointed at that directory as well.
            if (frame != null) {
                Object object = launcher.getApplication().getDataDirectory();
                if (!guarded) {
                    if (object != null) {
                        object = launcher.createPersistenceHandle(frame);
                        ReflectionHelper.invoke(object, "setLayoutDirectory", launcher.getApplication().getDataDirectory().toString());
                    }
                } else {
                    ReflectionHelper.invoke(object, "setLayoutDirectory", launcher.getApplication().getDataDirectory().toString());
                }
            }
        } catch (Exception ex) {
            // A failure before a holder is assigned leaves frame null, so the fallback below runs.
            // A failure after assignment keeps the partly configured holder.
            com.jidesoft.application.Application2.logError("Error creating compatible frame", ex);
        }
        if (!guarded) {
            // The plain JFrame fallback, also built with the graphics configuration when one is
            // available.
            if (frame == null) {
                if (!guarded) {
                    if (graphicsConfiguration == null) {
                        frame = (JFrame) ReflectionHelper.create("jdaf.window", "javax.swing.JFrame");
                        if (guarded)
                            frame = (JFrame) ReflectionHelper.create("jdaf.window", "javax.swing.JFrame", new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                    } else frame = (JFrame) ReflectionHelper.create("jdaf.window", "javax.swing.JFrame", new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                }
            }
            // Stores the application under the "JDAF Application" client property of the root
            // pane, so code holding only the frame can reach it.
            frame.getRootPane().putClientProperty("JDAF Application", launcher.getApplication());
        }
        // The split layout is installed only once the launcher reports its host is ready.
        if (!guarded) if (launcher.isHostReady()) launcher.getFeatures().installSplitLayout(frame);
        return frame;
    }

    /**
     * True when the file <layout directory>/<name>.layout exists. The name comes from
     * jdaf.defaultLayout.name, or "default" when that property is unset, giving default.layout. A
     * null handle gives false. A handle that is not a LayoutPersistence throws ClassCastException,
     * which is logged and also gives false.
     */
    public static boolean hasLayoutData(ApplicationLauncher launcher, Container container) {
        boolean guarded = DataViewEvent.guard != 0;
        try {
            Object object = launcher.createPersistenceHandle(container);
            String layoutName = System.getProperty("jdaf.defaultLayout.name");
            if (!guarded) {
                if (layoutName == null) layoutName = "default";
            }
            if (object == null) return false;
            return new File(((LayoutPersistence) object).getLayoutDirectory(), layoutName + ".layout").exists();
        } catch (Exception ex) {
            com.jidesoft.application.Application2.logError("Error checking for layout data", ex);
            return false;
        }
    }

    public static JInternalFrame createMdiDockingFrame(ApplicationLauncher launcher) {
        boolean condition;
        JInternalFrame internalFrame = null;
        boolean guarded = DataViewEvent.guard != 0;
        try {
            // A docking internal frame is built only when docking is supported and the launcher is
            // in single-frame mode. In every other case, or if creation fails, a plain
            // JInternalFrame is used.
            condition = launcher.isDockSupported();
            if (!guarded) {
                if (condition) condition = launcher.isSingleFrame();
            }
            if (condition) {
                Object object = ReflectionHelper.create("jdaf.mdi.dockable", "com.jidesoft.docking.DefaultInternalFrameDockableHolder");
                internalFrame = (JInternalFrame) object;
                // As with top-level frames, the docking manager uses frame bounds but not frame
                // state. No layout directory is set for internal frames.
                object = ReflectionHelper.invoke(object, "getDockingManager");
                ReflectionHelper.invoke(object, "setUseFrameState", false);
                ReflectionHelper.invoke(object, "setUseFrameBounds", true);
            }
        } catch (Exception ex) {
            com.jidesoft.application.Application2.logError("Error creating DockingManager for MDI architecture.", ex);
        }
        if (!guarded) {
            if (internalFrame == null) internalFrame = (JInternalFrame) ReflectionHelper.create("jdaf.mdi.window", "javax.swing.JInternalFrame");
        }
        // Tags the internal frame's root pane with the application, matching
        // createCompatibleFrame.
        internalFrame.getRootPane().putClientProperty("JDAF Application", launcher.getApplication());
        if (!guarded) if (launcher.isHostReady()) launcher.getFeatures().installSplitLayout(internalFrame);
        return internalFrame;
    }

    /**
     * Resolves where content goes. For a bar holder it is the DockableBarManager's main container,
     * or null if that manager is null. For a dock holder or a bar-dock holder it is the
     * DockingManager's workspace, or null without a manager. For anything else it is the plain
     * content pane. Any failure is logged and also returns the content pane.
     */
    public static Container getMainContainer(ApplicationLauncher launcher, RootPaneContainer rootPaneContainer) {
        boolean condition;
        boolean guarded = DataViewEvent.guard != 0;
        try {
            condition = DockingSupport.isDockableBarHolder(launcher, rootPaneContainer);
            if (!guarded) {
                if (condition) {
                    Object object = ReflectionHelper.invoke(rootPaneContainer, "getDockableBarManager");
                    if (!guarded) {
                        if (object == null) return null;
                        object = ReflectionHelper.invoke(object, "getMainContainer");
                    }
                    return (Container) object;
                }
                condition = DockingSupport.isDockableHolder(launcher, rootPaneContainer);
            }
            Object object = null;
            if (!guarded) {
                if (condition) object = ReflectionHelper.invoke(rootPaneContainer, "getDockingManager");
                else if (DockingSupport.isDockableBarDockableHolder(launcher, rootPaneContainer)) object = ReflectionHelper.invoke(rootPaneContainer, "getDockingManager");
                else return rootPaneContainer.getContentPane();
            }
            if (object != null) object = ReflectionHelper.invoke(object, "getWorkspace");
            else return null;
            return (Container) object;
        } catch (Exception ex) {
            com.jidesoft.application.Application2.logError("Error accessing MainContainer.", ex);
            return rootPaneContainer.getContentPane();
        }
    }

    public static JMenuBar createMenuBar(ApplicationLauncher launcher) {
        create:
        try {
            boolean condition = launcher.isActionSupported();
            if (DataViewEvent.guard == 0) {
                // Without action support, the label jumps past the try to the plain JMenuBar.
                if (!condition) break create;
                condition = JideSystemFlags.useNativeMenuBar();
            }
            // A CommandMenuBar is built only when actions are supported and the native menu bar
            // flag is off; otherwise a plain JMenuBar is returned.
            if (!condition) {
                Object object = ReflectionHelper.create("jdaf.dockble.menubar", "com.jidesoft.action.CommandMenuBar");
                // The bar's key is the "MenuBar.text" string from GUIApplication's "resources"
                // bundle.
                ReflectionHelper.invoke(object, "setKey", ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("MenuBar.text"));
                ReflectionHelper.invoke(object, "setStretch", true);
                ReflectionHelper.invoke(object, "setInitMode", 2);
                ReflectionHelper.invoke(object, "setFloatable", true);
                // The bar can be rearranged only when the launcher implements
                // RearrangeableLayoutHost.
                ReflectionHelper.invoke(object, "setRearrangable", launcher instanceof RearrangeableLayoutHost);
                return (JMenuBar) object;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (JMenuBar) ReflectionHelper.create("jdaf.menubar", "javax.swing.JMenuBar");
    }

    /**
     * Returns null when actions are unsupported or any reflective call fails, so callers must
     * accept a null toolbar. The given key names the CommandBar, and whether it floats follows the
     * window manager's option 8.
     */
    public static Container createToolBar(ApplicationLauncher launcher, String key) {
        try {
            boolean guarded = DataViewEvent.guard != 0;
            Object object = launcher;
            if (!guarded) {
                if (!launcher.isActionSupported()) return null;
                object = ReflectionHelper.create("jdaf.dockable.toolbar", "com.jidesoft.action.CommandBar");
            }
            ReflectionHelper.invoke(object, "setKey", key);
            ReflectionHelper.invoke(object, "setInitMode", 2);
            ReflectionHelper.invoke(object, "setInitIndex", 1);
            ReflectionHelper.invoke(object, "setFloatable", launcher.getWindowManager().isOptionSet(8));
            return (Container) object;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the container to the frame's DockableBarManager when the frame is a
     * DefaultDockableBarHolder or a DefaultDockableHolder. The manager's addDockableBar is looked
     * up with a DockableBar parameter, so a container of another type makes invoke throw. That
     * exception, like every other failure here, is swallowed, and the call then does nothing.
     */
    public static void addDockableBar(ApplicationLauncher launcher, JFrame frame, Container container) {
        boolean condition;
        try {
            condition = launcher.isActionSupported();
            Class class_;
            boolean guarded = DataViewEvent.guard != 0;
            if (!guarded) {
                if (!condition) return;
                class_ = Class.forName("com.jidesoft.action.DefaultDockableBarHolder");
                condition = class_.isAssignableFrom(frame.getClass());
            }
            if (!condition) {
                class_ = Class.forName("com.jidesoft.docking.DefaultDockableHolder");
                if (!guarded) {
                    if (!class_.isAssignableFrom(frame.getClass())) return;
                    class_ = frame.getClass();
                }
            } else class_ = frame.getClass();
            // getDockableBarManager is resolved on the frame's own runtime class, so it must be
            // public there for getMethod to find it.
            Method method = class_.getMethod("getDockableBarManager", (Class[]) null);
            Object object = method.invoke(frame, (Object[]) null);
            class_ = Class.forName("com.jidesoft.action.DockableBar");
            method = object.getClass().getMethod("addDockableBar", class_);
            method.invoke(object, container);
        } catch (Exception ex) {
        }
    }

    /**
     * Installs a command menu bar in the dockable bar manager of a frame; a frame without one
     * gets it as its plain menu bar.
     */
    public static void installMenuBar(ApplicationLauncher launcher, JFrame frame, JMenuBar menuBar) {
        try {
            // A null manager, or a lookup failure (which is logged), both end in setJMenuBar, so
            // the menu bar is always installed one way or the other.
            Object manager = ReflectionHelper.invoke(frame, "getDockableBarManager");
            if (manager != null) {
                ReflectionHelper.invoke(manager, "addDockableBar", menuBar);
                return;
            }
        } catch (Exception ex) {
            com.jidesoft.application.Application2.logError("Error installing the command menu bar", ex);
        }
        frame.setJMenuBar(menuBar);
    }

    public static void addSeparator(ApplicationLauncher launcher, Container container) {
        try {
            if (launcher.isActionSupported()) {
                // Calls a public no-argument addSeparator on the container's runtime class.
                // Containers without one, or any other failure, are silently ignored.
                Method method = container.getClass().getMethod("addSeparator", (Class[]) null);
                method.invoke(container, (Object[]) null);
            }
        } catch (Exception ex) {
        }
    }

    public static boolean isDraggableTabPane(Component component) {
        try {
            // Instance test against the class named com.jidesoft.f.l; if that class cannot be
            // loaded, the answer is false.
            return Class.forName("com.jidesoft.f.l").isInstance(component);
        } catch (Exception ex) {
        }
        return false;
    }

    public static Component createTabbedPane(ApplicationLauncher launcher) {
        Object object = launcher;
        boolean guarded = DataViewEvent.guard != 0;
        // The document pane path runs only after the launcher is initialized. Before that, or
        // after any failure, the JideTabbedPane below is returned.
        if (!guarded) if (((ApplicationLauncher) object).isInitialized()) {
            try {
                // The host's document pane factory wins when one is set; otherwise a
                // com.jidesoft.f.l instance is created through ReflectionHelper.
                object = launcher.getHost().getDocumentPaneFactory();
                if (!guarded) {
                    if (object != null) {
                        object = launcher.getHost().getDocumentPaneFactory().createDocumentPane();
                    } else {
                        object = ReflectionHelper.create("jdaf.tdi.documenttabbedpane", "com.jidesoft.f.l");
                    }
                }
                Class[] classArray = new Class[]{DockingSupport.getTabbedPaneCustomizerClass()};
                // A dynamic proxy implements the customizer interface found by
                // getTabbedPaneCustomizerClass and forwards its calls to a
                // TabbedPaneCustomizerHandler. It uses the pane's own class loader so the
                // interface and the pane resolve together.
                Object object2 = Proxy.newProxyInstance(object.getClass().getClassLoader(), classArray, new TabbedPaneCustomizerHandler());
                ReflectionHelper.invoke(object, "setTabbedPaneCustomizer", classArray, new Object[]{object2});
                return (Component) object;
            } catch (Exception ex) {
                com.jidesoft.application.Application2.logError("Error creating compatible TDI Component.", ex);
            }
        }
        // Fallback tabbed pane: non-opaque, shows the tab row even for a single tab, and shows
        // close buttons both on each tab and on the pane.
        object = (JideTabbedPane) ReflectionHelper.create("jdaf.tdi.tabbedpane", "com.jidesoft.swing.JideTabbedPane");
        ((JideTabbedPane) object).setOpaque(false);
        ((JideTabbedPane) object).setHideOneTab(false);
        ((JideTabbedPane) object).setShowCloseButtonOnTab(true);
        ((JideTabbedPane) object).setShowCloseButton(true);
        return (Component) object;
    }

    /**
     * Returns null when the document pane class cannot be loaded. Unlike the other helpers,
     * reflective failures propagate to the caller as checked exceptions instead of being logged.
     */
    public static Object createDocumentComponent(final TabbedDocumentManager tabbedDocumentManager, JComponent component, String key, String title, Icon icon) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object object;
        object = null;
        if (DockingSupport.isDocumentPaneAvailable()) {
            boolean guarded = DataViewEvent.guard != 0;
            if (!guarded) {
                // A handler's createButton result is preferred. When there is no handler, or it
                // returns null, a DocumentComponent is built from the same component, key, title
                // and icon.
                object = tabbedDocumentManager.getHandler();
                if (!guarded) if (object != null)
                    object = tabbedDocumentManager.getHandler().createButton(component, key, title, icon);
            }
            if (!guarded) {
                if (object == null)
                    object = ReflectionHelper.create("jdaf.tdi.documentcomponent", "com.jidesoft.document.DocumentComponent", new Class[]{JComponent.class, String.class, String.class, Icon.class}, new Object[]{component, key, title, icon});
            }
            Class[] classArray = new Class[]{Class.forName("com.jidesoft.f.k")};
            // A proxy for the interface named com.jidesoft.f.k forwards listener calls to a
            // DocumentListenerHandler bound to this manager and is registered on the new document.
            Object object2 = Proxy.newProxyInstance(object.getClass().getClassLoader(), classArray, new DocumentListenerHandler(tabbedDocumentManager));
            ReflectionHelper.invoke(object, "addDocumentComponentListener", new Class[]{Class.forName("com.jidesoft.f.k")}, new Object[]{object2});
        }
        return object;
    }

    public static Class getTabbedPaneCustomizerClass() throws ClassNotFoundException {
        boolean guarded = DataViewEvent.guard != 0;
        // Scans the public member classes of com.jidesoft.f.l for the one named
        // com.jidesoft.document.DocumentPane$TabbedPaneCustomizer. Returns null when none matches;
        // ClassNotFoundException reaches the caller.
        Class[] classArray = Class.forName("com.jidesoft.f.l").getClasses();
        for (Class class_ : classArray) {
            if (!guarded) {
                if (class_.getName().equals("com.jidesoft.document.DocumentPane$TabbedPaneCustomizer"))
                    return class_;
            }
            if (guarded) break;
        }
        return null;
    }

    public static void resetToDefaultLayout(ApplicationLauncher launcher, Object container) {
        try {
            // The container argument is cast to Container, so any other type throws
            // ClassCastException, which is caught and logged along with a null-free handle's other
            // failures.
            Object object = launcher.createPersistenceHandle((Container) container);
            if (object != null) {
                boolean guarded = DataViewEvent.guard != 0;
                String layoutName = System.getProperty("jdaf.defaultLayout.name");
                if (!guarded) {
                    // Before resetting, the handle is given setUsePref(false) and the profile key
                    // from jdaf.defaultLayout.name, or "default" when unset, so resetToDefault
                    // acts on that named profile.
                    if (layoutName == null) layoutName = "default";
                    ReflectionHelper.invoke(object, "setUsePref", false);
                    ReflectionHelper.invoke(object, "setProfileKey", layoutName);
                    ReflectionHelper.invoke(object, "resetToDefault", null);
                }
            }
        } catch (Exception ex) {
            com.jidesoft.application.Application2.logError("Error reset to default", ex);
        }
    }

    public static void loadLayout(ApplicationLauncher launcher, Object container) {
        try {
            Object object = launcher.createPersistenceHandle((Container) container);
            if (object != null) {
                boolean guarded = DataViewEvent.guard != 0;
                String layoutName = System.getProperty("jdaf.defaultLayout.name");
                if (!guarded) {
                    // Same profile setup as resetToDefaultLayout, so loading reads the layout
                    // saved under the name that hasLayoutData checks.
                    if (layoutName == null) layoutName = "default";
                    ReflectionHelper.invoke(object, "setUsePref", false);
                    ReflectionHelper.invoke(object, "setProfileKey", layoutName);
                    ReflectionHelper.invoke(object, "loadLayoutData", null);
                }
            }
        } catch (Exception ex) {
            com.jidesoft.application.Application2.logError("Error loading layoutData", ex);
        }
    }

    public static void saveLayout(ApplicationLauncher launcher, Object container) {
        try {
            Object object = launcher.createPersistenceHandle((Container) container);
            // Unlike load and reset, saving sets neither setUsePref nor the profile key, so it
            // writes under whatever profile the handle already holds.
            if (DataViewEvent.guard == 0)
                if (object != null) ReflectionHelper.invoke(object, "saveLayoutData", null);
        } catch (Exception ex) {
            // Any failure is logged, including a non-Container argument, and the layout is simply
            // left unsaved.
            com.jidesoft.application.Application2.logError("Error saving layoutData", ex);
        }
    }
}
