package com.jidesoft.app.dialog;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.BlankIcon;
import com.jidesoft.application2.ButtonMenu;
import com.jidesoft.application2.HelpKeyBinding;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu builder with native support for the Mac OS X menu bar.
 */
public class MacOSMenuBuilder extends ApplicationMenuBuilder {

    /**
     * Set once, when the class is initialized.
     */
    public static long startTime = System.currentTimeMillis();

    /**
     * Static, so native support is installed at most once per class across all builder instances.
     */
    private static boolean menuInstalled;

    /**
     * The key dispatcher registered by the last window menu built by this builder.
     */
    private java.awt.KeyEventDispatcher windowKeyDispatcher;

    public MacOSMenuBuilder(GUIApplication application2) {
        super(application2);
        // Unlike DefaultMenuBuilder, the Swing selected key is not used here.
        setSwingSelectedKey(false);
    }

    /**
     * Registers the manager that lists the open windows.
     */
    @Override
    public void onApplicationUIManagerChanged(ApplicationLauncher context) {
        // createWindowMenu looks this manager up under the same key to add the window list.
        ApplicationActionManager action = new ApplicationActionManager(this);
        action.setMenuUpdater(new MacActionLocalizer());
        this.addMenuGroup("windowMenu.activate", action);
    }

    /**
     * Checks whether the native menu bar support has been installed.
     *
     * @return A boolean
     */
    public static boolean isMenuInstalled() {
        // True only after the native class was constructed without an exception.
        return menuInstalled;
    }

    /**
     * Installs the native OS X menu bar support once.
     *
     * @param application2 a reference to the application for callback
     */
    public static void installNativeSupport(final GUIApplication application2) {
        if (!menuInstalled) {
            try {
                // The class is loaded by name through reflection, so there is no compile-time
                // dependency on it. It needs a public constructor taking a GUIApplication.
                Class.forName("com.jidesoft.b.a.d.c.c.s")
                    .getConstructor(GUIApplication.class)
                    .newInstance(application2);
                // Set only after the constructor succeeds, so after a failure the next
                // buildMenuBar tries again.
                menuInstalled = true;
            }
            catch (Exception e) {
                // Any exception ends up here and is logged. The menu bar is still built.
                com.jidesoft.application.Application2.logError("Error installing OSX MenuBar support", new java.lang.Exception("Unable to install native Mac OS X Support.", e));
            }
        }
    }

    /**
     * Creates a plain named menu.
     * 
     * @param name the name of the menu
     * @param labelString the menu text
     * @return the newly constructed <code>JMenu</code>
     */
    @Override
    public JMenu createMenu(String name, String labelString) {
        // Only the text and the name are set.
        JMenu menu = new JMenu(labelString);
        menu.setName(name);
        return menu;
    }
    
    /**
     * Installs the native support before building the menu bar.
     *
     * @see #installNativeSupport
     */
    @Override
    public JMenuBar buildMenuBar() {
        // Runs on every call; once installed, the flag makes it do nothing.
        installNativeSupport(getApplication());
        return super.buildMenuBar();
    }

    /**
     * Removes the exit group from the file menu.
     */
    @Override
    public JMenu createFileMenu() {
        JMenu menu = super.createFileMenu();
        // The exit group is emptied after the superclass has filled it, so the file menu has no
        // exit items.
        getMenuGroup("fileMenu.exit").clearAll();
        return menu;
    }

    /**
     * Builds the edit menu without a mnemonic.
     */
    @Override
    public JMenu createEditMenu() {
        JMenu menu = createMenu("editMenu",
                ResourceBundleManager.getBundle(
                GUIApplication.class,
                "resources").getString("EditMenu.text"));
        MenuGroupManager group = getMenuGroup("editMenu.undo");
        MenuGroup group2 = new MenuGroup(this, menu);
        group2.getOrAddItem(getAction("undo"));
        group2.getOrAddItem(getAction("redo"));
        group.addGroup(group2);
        group = getMenuGroup("editMenu.edit");
        group2 = new MenuGroup(this, menu, group2);
        group2.getOrAddItem(getAction("cut"));
        group2.getOrAddItem(getAction("copy"));
        group2.getOrAddItem(getAction("paste"));
        group2.getOrAddItem(getAction("delete"));
        // Select all joins the edit group here, so editspecial is added with no items.
        group2.getOrAddItem(getAction("selectAll"));
        group.addGroup(group2);
        group = getMenuGroup("editMenu.editspecial");
        group2 = new MenuGroup(this, menu, group2);
        group.addGroup(group2);
        // The user group is added last and with no items.
        getMenuGroup("editMenu.user").addGroup(new MenuGroup(this, menu, group2));
        return menu;
    }

    /**
     * Gives menu items without an icon a blank icon so that they line up;
     * check box items are left alone.
     *
     * @param menu The menu to apply spacer icons on
     */
    @Override
    public void applyIconPlaceholders(JMenu menu) {
        // Only direct menu components are handled; items inside submenus are not changed.
        Component[] components = menu.getMenuComponents();
        for (Component component : components) {
            // Check box items are skipped even when they have no icon.
            if (component instanceof JMenuItem && ((JMenuItem)component).getIcon() == null && !(component instanceof JCheckBoxMenuItem)) {
                ((JMenuItem)component).setIcon(BlankIcon.SMALL_ICON);
            }
        }
    }

    /**
     * Builds the window menu with minimize/zoom actions and the list of open windows.
     *
     * @see ButtonMenu
     */
    @Override
    public JMenu createWindowMenu() {
        JMenu menu = super.createWindowMenu();
        if (menu == null) {
            return null;
        }
        MenuGroupManager group = getMenuGroup("windowMenu.arrange");
        MenuGroup group2 = new MenuGroup(this, menu);
        // The first group shows no separator.
        group2.setSeparatorVisible(false);
        group2.getOrAddItem(getAction("minimizeWindow"));
        group2.getOrAddItem(getAction("toggleWindowSize"));
        group.addGroup(group2);
        group = getMenuGroup("windowMenu.arrangespecial");
        group2 = new MenuGroup(this, menu, group2);
        group2.getOrAddItem(getAction("activateAllWindows"));
        group.addGroup(group2);
        
        group = getMenuGroup("windowMenu.user");
        group2 = new MenuGroup(this, menu, group2);
        group.addGroup(group2);
        
        // Null when no manager is registered under this key, in which case the menu has no window
        // list.
        group = getMenuGroup("windowMenu.activate");
        if (group != null) {
            ButtonMenu popMenu = new ButtonMenu(this, menu, group2);
            group.addGroup(popMenu);
        }
        
        // The key dispatcher from an earlier build is replaced on the current focus manager, and a
        // new menu listener is added to the menu, each time this menu is built.
        if (windowKeyDispatcher != null) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(windowKeyDispatcher);
        }
        windowKeyDispatcher = new MacWindowKeyDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(windowKeyDispatcher);
        menu.addMenuListener(new WindowMenuListener(this));
        return menu;
    }

    /**
     * Builds the help menu; the help group is only added if the application has help.
     */
    @Override
    protected JMenu createHelpMenu() {
        JMenu menu = super.createHelpMenu();
        if (menu != null) {
            MenuGroupManager group = getMenuGroup("helpMenu.help");
            MenuGroup group2 = null;
            // Without help, group2 stays null, and the user group is constructed with a null
            // previous group.
            if (getApplication().getHelp() != null) {
                group2 = new MenuGroup(this, menu);
                group2.getOrAddItem(getAction("help"));
                group.addGroup(group2);
            }
            group = getMenuGroup("helpMenu.user");
            group2 = new MenuGroup(this, menu, group2);
            group.addGroup(group2);
            
        }
        return menu;
    }

    /**
     * @return a Mac OS specific key handler
     */
    @Override
    public HelpKeyBinding createKeyHandler() {
        // Each call returns a new handler bound to this builder.
        return new MacKeyEventFilter(this, getApplication());
    }

}
