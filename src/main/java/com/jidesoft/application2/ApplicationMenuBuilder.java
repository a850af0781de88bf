/*
 * Assembles a Swing menu bar in a fixed order (File, Edit, menus supplied by customizers, Window,
 * Help) and then hands each standard menu to every registered customizer. Standard menus are split
 * into MenuGroup sections, each registered with the MenuGroupManager kept under a key such as
 * fileMenu.save, so later code can look sections up by key and menu or remove them by window. The
 * item factories decide whether an action's icon survives from the swingSelectedKey flag,
 * ActionIcons locking and the action's SELECTED_KEY value. The active flag links the Help menu to
 * the installed help key binding. The customizer list and the group map are synchronized
 * collections, and the builder iterates array snapshots of them.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import com.jidesoft.application.ResourceBundleManager;

/**
 * Builds the application menu bar with the standard File, Edit, Window and Help
 * menus. {@link MenuCustomizer}s can add application menus and customize the
 * standard menus.
 */
public abstract class ApplicationMenuBuilder extends AbstractApplicationPlugin {

    /**
     * Contains keys that map to {@link MenuGroupManager}s.
     */
    private Map menuGroups;

    /**
     * Contains customizers.
     */
    private List customizers;

    /**
     * True if menu items keep the icons of their actions and get
     * placeholder icons so that they line up.
     */
    private boolean swingSelectedKey;

    /**
     * True if the help menu and the help key handler are in use.
     */
    private boolean active;

    /**
     * True if the menubuilder permits multiple windows per application.
     */
    private boolean multipleWindows;

    /**
     * True if the base menu builder is enabled.
     */
    private boolean enabled = true;

    /**
     * Contains the key binding for the help key.
     */
    private HelpKeyBinding keyHandler;

    /**
     * Constructs the menu builder and registers the standard menu groups.
     */
    public ApplicationMenuBuilder(GUIApplication application) {
        super(application);

        // Both collections are synchronized wrappers, and the builder reads them through toArray,
        // which these wrappers run under their lock, so the copies are consistent even while
        // another thread adds entries.
        menuGroups = Collections.synchronizedMap(new HashMap());
        customizers = Collections.synchronizedList(new ArrayList());
        // Window menus are allowed by default, but createWindowMenu also requires the application
        // to allow multiple opens.
        multipleWindows = true;

        // Need a menu group manager for each presently available menu group.
        addMenuGroup("menu.preferences", new MenuGroupManager(this));
        // Each key can be registered only once, because addMenuGroup throws on a repeat;
        // createFileMenu looks up these six file keys in this same order.
        addMenuGroup("fileMenu.new", new MenuGroupManager(this));
        addMenuGroup("fileMenu.open", new MenuGroupManager(this));
        addMenuGroup("fileMenu.save", new MenuGroupManager(this));
        addMenuGroup("fileMenu.user", new MenuGroupManager(this));
        addMenuGroup("fileMenu.print", new MenuGroupManager(this));
        addMenuGroup("fileMenu.exit", new MenuGroupManager(this));

        // The edit, window and help groups are registered here, but createEditMenu,
        // createWindowMenu and createHelpMenu build their menus without filling any of them.
        addMenuGroup("editMenu.undo", new MenuGroupManager(this));
        addMenuGroup("editMenu.edit", new MenuGroupManager(this));
        addMenuGroup("editMenu.editspecial", new MenuGroupManager(this));
        addMenuGroup("editMenu.user", new MenuGroupManager(this));

        addMenuGroup("windowMenu.arrange", new MenuGroupManager(this));
        addMenuGroup("windowMenu.arrangespecial", new MenuGroupManager(this));
        addMenuGroup("windowMenu.user", new MenuGroupManager(this));

        addMenuGroup("helpMenu.help", new MenuGroupManager(this));
        addMenuGroup("helpMenu.user", new MenuGroupManager(this));
        addMenuGroup("helpMenu.about", new MenuGroupManager(this));
    }

    /**
     * Returns the customizers.
     */
    public MenuCustomizer[] getCustomizers() {
        // Returns a new array, so callers can iterate it while customizers are added or removed;
        // an empty list gives a zero-length array.
        return (MenuCustomizer[]) customizers.toArray(new MenuCustomizer[customizers.size()]);
    }

    /**
     * Adds a customizer.
     */
    public void addCustomizer(MenuCustomizer customizer) {
        int guard = DataViewEvent.guard;

        // With DataViewEvent.guard at zero, a customizer already present by equals is ignored, so
        // each one is called once per build; with a non-zero guard nothing is added.
        if (guard == 0 && !customizers.contains(customizer)) {
            customizers.add(customizer);
        }
    }

    /**
     * Removes a customizer.
     */
    public void removeCustomizer(MenuCustomizer customizer) {
        // Removing a customizer that was never added does nothing, and menus that were already
        // built are not touched here.
        customizers.remove(customizer);
    }

    public Action getAction(String name) {
        // Returns null when the application's action map has no entry under the name;
        // createFileMenu passes these results straight to MenuGroup.getOrAddItem.
        return getApplication().getActionMap().get(name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCustomMenuBar() {
        return false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Activating installs a handler from createKeyHandler only when none is installed yet;
     * createHelpMenu reads the flag, so it must be set before buildMenuBar for a Help menu to
     * appear.
     */
    public void setActive(boolean active) {
        int guard = DataViewEvent.guard;
        ApplicationMenuBuilder me = this;

        // With active false, any installed key handler is uninstalled and the method
        // returns early.
        if (guard == 0) {
            me.active = active;

            if (!active) {
                if (me.keyHandler != null) {
                    setKeyHandler(null);

                    if (guard == 0) {
                        return;
                    }
                }

                return;
            }
            
            me = this;
        }

        // Reached only when activating; with guard at zero, a second setActive(true) keeps the
        // existing handler instead of creating another.
        if (guard != 0 || me.keyHandler == null) {
            me = this;
            
            me.setKeyHandler(createKeyHandler());
        }
    }

    /**
     * With guard at zero, any current handler is uninstalled and dropped before the new one is
     * stored and installed; passing null just leaves no binding in place.
     */
    public void setKeyHandler(HelpKeyBinding keyHandler) {
        int guard = DataViewEvent.guard;
        HelpKeyBinding oldHandler = this.keyHandler;

        if (guard == 0) {
            if (this.keyHandler != null) {
                this.keyHandler.uninstall();
                this.keyHandler = null;
            }

            oldHandler = this.keyHandler = keyHandler;
        }

        if (guard == 0 && oldHandler == null) {
            return;
        }

        oldHandler.install();
    }

    /**
     * Returns whether a window menu is created when the application
     * allows multiple opens.
     */
    public boolean isMultipleWindows() {
        return multipleWindows;
    }

    public void setMultipleWindows(boolean multipleWindows) {
        this.multipleWindows = multipleWindows;
    }

    /**
     * Creates and returns the base menu bar without any menus in it.
     *
     * @return Unpopulated menu bar.
     */
    public JMenuBar createBaseMenuBar() {
        // The bar comes from DockingSupport and is built from the application's UI manager;
        // buildMenuBar then adds every menu to it.
        return DockingSupport.createMenuBar(getApplication().getApplicationUIManager());
    }

    /**
     * Creates a menu with the given name and title.
     */
    public JMenu createMenu(String name, String title) {
        // The standard menus are named fileMenu, editMenu, windowMenu and helpMenu, which are the
        // same keys buildMenuBar passes to customizeStandardMenu.
        com.jidesoft.swing.JideMenu menu = new com.jidesoft.swing.JideMenu(title);

        menu.addContainerListener(new MenuContainerListener(menu));
        menu.setName(name);

        return menu;
    }

    /**
     * Creates a menu item for the given action.
     */
    public JMenuItem createMenuItem(Action action) {
        int guard = DataViewEvent.guard;
        // Icon rule, traced with guard at zero: if swingSelectedKey is false and ActionIcons does
        // not lock the action, the icon is cleared at once; otherwise the icon stays only when the
        // action's SELECTED_KEY value is null. Example: swingSelectedKey true and SELECTED_KEY
        // Boolean.TRUE give an item with no icon.
        JMenuItem item = new JMenuItem(action);
        Object selector = this;

        if (guard == 0) {
            if (!((ApplicationMenuBuilder) selector).swingSelectedKey) {
                selector = action;

                if (guard == 0) {
                    if (!ActionIcons.isLocked((Action) selector)) {
                        item.setIcon(null);

                        return item;
                    }

                    selector = action.getValue(javax.swing.Action.SELECTED_KEY);
                }
            } else {
                selector = action.getValue(javax.swing.Action.SELECTED_KEY);
            }
        }

        // A null SELECTED_KEY means no selected state is set on the action, so its icon is kept.
        if (selector == null) {
            return item;
        }

        item.setIcon(null);

        return item;
    }

    /**
     * Creates a check box menu item for the given action.
     */
    public JCheckBoxMenuItem createCheckBoxMenuItem(Action action) {
        int guard = DataViewEvent.guard;
        // Follows the same icon rule as createMenuItem, so a check box item keeps the action icon
        // only when icons are kept and SELECTED_KEY is unset.
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
        Object selector = this;

        if (guard == 0) {
            if (!((ApplicationMenuBuilder) selector).swingSelectedKey) {
                selector = action;

                if (guard == 0) {
                    if (!ActionIcons.isLocked((Action) selector)) {
                        item.setIcon(null);

                        return item;
                    }

                    selector = action.getValue(javax.swing.Action.SELECTED_KEY);
                }
            } else {
                selector = action.getValue(javax.swing.Action.SELECTED_KEY);
            }
        }

        if (selector == null) {
            return item;
        }

        item.setIcon(null);

        return item;
    }

    /**
     * Creates a JRadio menu item for the given action.
     */
    public JRadioButtonMenuItem createRadioButtonMenuItem(Action action) {
        // Unlike the other two factories, this one never clears the icon, so the radio item shows
        // whatever icon the action supplies.
        return new JRadioButtonMenuItem(action);
    }

    /**
     * If any item of the menu has an icon, gives every other menu item
     * without an icon (check box items excepted) a blank icon, so that
     * the menu items line up vertically.
     */
    public void applyIconPlaceholders(JMenu menu) {
        boolean icon = false;
        Component[] cps;

        // Does nothing unless swingSelectedKey is on. The first pass stops at the first JMenuItem
        // that has an icon, and the second pass runs only if one was found. Example: Open with an
        // icon, Close without one, a separator, and a Wrap check box without an icon; Close gets
        // BlankIcon.SMALL_ICON, the separator is skipped because it is not a JMenuItem, and Wrap
        // stays without an icon.
        if (isSwingSelectedKey()) {
            cps = menu.getMenuComponents();

            Component[] components = cps;
            int count = components.length;
            int index = 0;

            while (index < count) {
                Component c = components[index];

                if (c instanceof JMenuItem && (((JMenuItem) c).getIcon() != null)) {
                    icon = true;

                    break;
                }

                ++index;
            }

            if (icon) {
                components = cps;
                count = components.length;
                index = 0;

                while (index < count) {
                    Component c1 = components[index];

                    if (c1 instanceof JMenuItem) {
                        if (((JMenuItem) c1).getIcon() == null) {
                            if (!(c1 instanceof JCheckBoxMenuItem)) {
                                ((JMenuItem) c1).setIcon(BlankIcon.SMALL_ICON);
                            }
                        }
                    }

                    ++index;
                }
            }
        }
    }

    /**
     * Builds the menu bar from the standard menus and the menus of the
     * customizers, then lets the customizers change the standard menus.
     */
    public JMenuBar buildMenuBar() {
        JMenuBar menuBar = createBaseMenuBar();
        // The customizers are copied once here, so only those registered before this point take
        // part in customizing the standard menus.
        MenuCustomizer[] mca = getCustomizers();
        JMenu fileMenu = createFileMenu();

        if (fileMenu != null) {
            menuBar.add(fileMenu);
        }

        JMenu editMenu = createEditMenu();

        if (editMenu != null) {
            menuBar.add(editMenu);
        }

        // Menus from customizers sit between Edit and Window, in customizer order.
        JMenu[] menus = collectApplicationMenus();

        if (menus != null) {
            for (JMenu appMenu : menus) {
                menuBar.add(appMenu);
            }
        }

        JMenu windowMenu = createWindowMenu();

        if (windowMenu != null) {
            menuBar.add(windowMenu);
        }

        JMenu helpMenu = createHelpMenu();

        if (helpMenu != null) {
            menuBar.add(helpMenu);
        }

        // Runs after the bar is complete; every customizer gets all four standard menus, with null
        // for a Window or Help menu that was not created, so customizers have to accept null.
        for (MenuCustomizer customizer : mca) {
            customizer.customizeStandardMenu("fileMenu", fileMenu, this);
            customizer.customizeStandardMenu("editMenu", editMenu, this);
            customizer.customizeStandardMenu("windowMenu", windowMenu, this);
            customizer.customizeStandardMenu("helpMenu", helpMenu, this);
        }

        return menuBar;
    }

    public MenuGroupManager getMenuGroup(String groupKey) {
        // Returns null for a key that was never registered.
        return (MenuGroupManager) menuGroups.get(groupKey);
    }

    public MenuGroup buildMenuGroup(String key, JMenu menu) {
        MenuGroupManager manager = getMenuGroup(key);

        // With guard at zero, an unknown key gives null; otherwise the manager returns the group
        // it holds for this menu.
        if (DataViewEvent.guard == 0 && manager == null) {
            return null;
        }

        return manager.findGroup(menu);
    }

    public void addMenuGroup(String key, MenuGroupManager menuGroup) {
        Object group = menuGroups.get(key);

        // With guard at zero, a second registration under the same key throws
        // IllegalArgumentException, so each key maps to exactly one manager; with a non-zero guard
        // the call changes nothing.
        if (DataViewEvent.guard == 0) {
            if (group != null) {
                throw new IllegalArgumentException("A MenuGrouping for the key " + key + " already exists. Please remove first.");
            }

            menuGroups.put(key, (menuGroup));
        }
    }

    public String[] getMenuGroupNames() {
        // The keys come from a HashMap, whose order is unspecified, so callers should not rely on
        // the sequence.
        return (String[]) menuGroups.keySet().toArray(new String[0]);
    }

    /**
     * Constructs the file menu.
     *
     * @return The file menu.
     */
    protected JMenu createFileMenu() {
        // Title and mnemonic both come from the GUIApplication resources bundle; the mnemonic is
        // the first character of FileMenu.mnemonic.
        JMenu fileMenu = createMenu("fileMenu", (ResourceBundleManager.getBundle(GUIApplication.class, "resources")).getString("FileMenu.text"));

        fileMenu.setMnemonic((ResourceBundleManager.getFormattedString(GUIApplication.class, "FileMenu.mnemonic", "resources", null)).charAt(0));

        // Sections are built in the order new, open, save, user, print, exit, and each new
        // MenuGroup is given the previously built one, firstGroup; a key with no manager is
        // skipped, and the next section chains from the last one built.
        MenuGroupManager grouper = getMenuGroup("fileMenu.new");
        MenuGroup firstGroup = null;

        if (grouper != null) {
            MenuGroup currentGroup = new MenuGroup(this, fileMenu);
            // Only the first two sections hide their separator; the later ones leave that setting
            // untouched.
            currentGroup.setSeparatorVisible(false);

            currentGroup.getOrAddItem(getAction("new"));
            grouper.addGroup(currentGroup);
            firstGroup = currentGroup;
        }

        grouper = getMenuGroup("fileMenu.open");

        if (grouper != null) {
            final MenuGroup currentGroup = new MenuGroup(this, fileMenu, firstGroup);
            currentGroup.setSeparatorVisible(false);
            currentGroup.getOrAddItem(getAction("open"));
            currentGroup.getOrAddItem(getAction("close"));
            grouper.addGroup(currentGroup);

            firstGroup = currentGroup;
        }

        grouper = getMenuGroup("fileMenu.save");

        if (grouper != null) {
            final MenuGroup currentGroup = new MenuGroup(this, fileMenu, firstGroup);
            currentGroup.getOrAddItem(getAction("save"));
            grouper.addGroup(currentGroup);

            firstGroup = currentGroup;
        }

        grouper = getMenuGroup("fileMenu.user");

        if (grouper != null) {
            final MenuGroup currentGroup = new MenuGroup(this, fileMenu, firstGroup);
            // The user section is registered with no actions of its own.
            grouper.addGroup(currentGroup);
            firstGroup = currentGroup;
        }

        grouper = getMenuGroup("fileMenu.print");

        if (grouper != null) {
            // Without a printer, an empty print section is registered. With one, a second section
            // chained after that empty one receives Page Setup and Print and becomes the
            // registered one.
            MenuGroup currentGroup = new MenuGroup(this, fileMenu, firstGroup);

            // The print actions are only offered when a printer is available.
            if (getApplication().getPrinter() != null) {
                grouper = getMenuGroup("fileMenu.print");
                currentGroup = new MenuGroup(this, fileMenu, currentGroup);
                currentGroup.getOrAddItem(getAction("pageSetup"));
                currentGroup.getOrAddItem(getAction("print"));
            }

            grouper.addGroup(currentGroup);
            firstGroup = currentGroup;
        }

        grouper = getMenuGroup("fileMenu.exit");

        if (grouper != null) {
            final MenuGroup currentGroup = new MenuGroup(this, fileMenu, firstGroup);
            // Exit forms the last section of the file menu.
            currentGroup.getOrAddItem(getAction("exit"));
            grouper.addGroup(currentGroup);
            firstGroup = currentGroup;
        }

        return fileMenu;
    }

    protected JMenu createEditMenu() {
        // Built with no groups or items; the editMenu groups registered in the constructor are not
        // used here.
        JMenu editMenu = createMenu("editMenu", (ResourceBundleManager.getBundle(GUIApplication.class, "resources")).getString("EditMenu.text"));

        return editMenu;
    }

    protected JMenu createWindowMenu() {
        int guard = DataViewEvent.guard;
        // With guard at zero, the menu needs both the application allowing multiple opens and
        // multipleWindows; for example, opens allowed with setMultipleWindows(false) gives null,
        // and buildMenuBar then leaves out Window.
        boolean allowOpens = getApplication().isAllowsMultipleOpens();

        if (guard == 0) {
            if (!allowOpens) {

                return null;
            }

            if (guard != 0) {
                return createMenu("windowMenu", (ResourceBundleManager.getBundle(GUIApplication.class, "resources")).getString("WindowMenu.text"));
            }

            allowOpens = isMultipleWindows();
        }

        if (!allowOpens) {
            return null;
        }

        return createMenu("windowMenu", (ResourceBundleManager.getBundle(GUIApplication.class, "resources")).getString("WindowMenu.text"));
    }

    protected JMenu createHelpMenu() {
        // With guard at zero, Help is created only after setActive(true); otherwise null is
        // returned and buildMenuBar leaves it out.
        if ((DataViewEvent.guard == 0) && !isActive()) {
            return null;
        }

        return createMenu("helpMenu", (ResourceBundleManager.getBundle(GUIApplication.class, "resources")).getString("HelpMenu.text"));
    }

    /**
     * Collects the application menus by iterating the {@link MenuCustomizer
     * menu customizers} for all known menus.
     */
    protected JMenu[] collectApplicationMenus() {
        int guard = DataViewEvent.guard;
        MenuCustomizer[] mctzrs = getCustomizers();
        List menus = new ArrayList();
        List names = new ArrayList();

        // A customizer that returns null adds nothing. Menus are deduplicated by name across all
        // customizers and the first one wins; if one customizer returns Tools and a later one
        // returns Tools and View, the result is the first Tools, then View.
        for (int i = 0; i < mctzrs.length; i++) {
            JMenu[] appMenus = mctzrs[i].createApplicationMenus(this);

            if (guard != 0 || appMenus != null) {

                for (int j = 0; j < appMenus.length; j++) {
                    if (guard != 0) {
                        break;
                    }

                    JMenu appMenu = appMenus[j];

                    if (guard == 0) {

                        if (appMenu.getName() == null) {

                            // Unnamed menus are named after their text; the names keep duplicates out.
                            appMenu.setName(appMenu.getText());
                        }

                    } else {
                        appMenu.setName(appMenu.getText());
                    }

                    boolean gotItAlready = names.contains(appMenu.getName());

                    if (guard == 0 && !gotItAlready) {
                        names.add(appMenu.getName());
                        menus.add(appMenu);
                    }
                }
            }

            if (guard != 0) {
                break;
            }
        }

        // Never returns null; with no customizers the array is empty.
        return (JMenu[]) menus.toArray(new JMenu[0]);
    }

    /**
     * Returns the menu groups that the registered group managers hold
     * for the given menu.
     */
    public Set getMenuItems(final JMenu menu) {
        int guard = DataViewEvent.guard;
        // Each registered manager is asked for its group in this menu, and managers without one
        // are left out. The TreeSet has no comparator, so MenuGroup's natural ordering sets the
        // order and decides which groups count as equal.
        Set<MenuGroup> groups = new TreeSet<MenuGroup>();

        for (String gName : getMenuGroupNames()) {
            MenuGroup group = (getMenuGroup(gName)).findGroup(menu);

            if (guard != 0 || group != null) {
                groups.add(group);
            }

            if (guard != 0) {
                break;
            }
        }

        return groups;
    }

    public boolean isSwingSelectedKey() {
        return swingSelectedKey;
    }

    public void setSwingSelectedKey(boolean swingSelectedKey) {
        this.swingSelectedKey = swingSelectedKey;
    }

    public HelpKeyBinding createKeyHandler() {
        return new MenuKeyHandler(this, getApplication());
    }

    /**
     * Removes the menu groups whose menus belong to the given window.
     */
    public void removeWindowItems(Container window) {
        int guard = DataViewEvent.guard;

        for (String mgName : getMenuGroupNames()) {
            MenuGroupManager groupManager = getMenuGroup(mgName);
            Iterator iterator = groupManager.getGroups().iterator();

            while (iterator.hasNext()) {
                MenuGroup group = (MenuGroup) iterator.next();
                // Groups are matched by identity between their menu's window ancestor and the
                // given container; a menu that is in no window has a null ancestor, so it matches
                // only when window is null.
                Window windowAnc = SwingUtilities.getWindowAncestor(group.getMenu());

                if (guard != 0) {
                    break;
                }

                if (windowAnc == window) {
                    groupManager.removeGroup(group);
                }

                if (guard == 0) {
                    continue;
                }

                break;
            }

            if (guard == 0) {
                continue;
            }

            break;
        }
    }
}
