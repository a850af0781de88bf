/*
 * Builds the file, edit, window and help menus from named menu groups, with mnemonics taken from
 * the GUIApplication resource bundle. The edit menu is built here from scratch, while the other
 * three start from the superclass's menu. Each new MenuGroup after the first in a menu is given
 * the group built before it. onApplicationUIManagerChanged registers the "windowMenu.activate"
 * manager; createWindowMenu attaches the open window list only if that manager is already
 * registered.
 */
package com.jidesoft.app.windowmenu;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.ButtonMenu;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.b.a.d.c.linux.LinuxDesktopBase;

import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Builds the file, edit, window and help menus from menu groups.
 */
public class DefaultMenuBuilder extends LinuxDesktopBase {
    
    /**
     * Activates this builder and sets the Swing selected key option to true, where
     * MacOSMenuBuilder sets it to false.
     */
    public DefaultMenuBuilder(GUIApplication application2) {
        super(application2);
        this.setActive(true);
        setSwingSelectedKey(true);
    }
    
    /**
     * Registers the manager that lists the open windows.
     *
     * @param context the context
     */
    @Override
    public void onApplicationUIManagerChanged(ApplicationLauncher context) {
        // WindowMenuItemFormatter becomes the menu updater, so it sets the names, icons and
        // accelerators of the actions this manager lists.
        ApplicationActionManager action = new ApplicationActionManager(this);
        action.setMenuUpdater(new WindowMenuItemFormatter());
        this.addMenuGroup("windowMenu.activate", action);
    }

    /**
     * Moves the close action next to exit when several files may be open.
     *
     * @return the JMenu
     */
    @Override
    public JMenu createFileMenu() {
        JMenu menu = super.createFileMenu();
        // The close action is always taken out of the open group, so when multiple opens are not
        // allowed the file menu gets no close item from this method.
        buildMenuGroup("fileMenu.open", menu)
        .removeAction(getAction("close"));
        if (getApplication().isAllowsMultipleOpens()) {
            MenuGroup group = buildMenuGroup("fileMenu.exit", menu);
            // Index 0 puts close first in the exit group, and the separator at index 1 parts it
            // from the items after it.
            group.getOrInsertItem(getAction("close"), 0);
            group.insertSeparator(1);
        }
        return menu;
    }
    
    /**
     * Builds the edit menu, with a preferences group if the application has
     * a preferences action.
     *
     * @return the JMenu
     */
    @Override
    public JMenu createEditMenu() {
        // The superclass does not build this menu. Text and mnemonic come from the GUIApplication
        // bundle, and charAt(0) needs a non-empty mnemonic string.
        JMenu menu = createMenu("editMenu",
                ResourceBundleManager.getBundle(
                GUIApplication.class,
                "resources").getString("EditMenu.text"));
        menu.setMnemonic(ResourceBundleManager.getBundle(
                GUIApplication.class,
                "resources").getString("EditMenu.mnemonic").charAt(0));
        // The undo, edit, special and user groups are always added, in that order; here selectAll
        // has the special group to itself, while the Mac builder puts it with cut, copy and paste.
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
        group.addGroup(group2);
        group = getMenuGroup("editMenu.editspecial");
        group2 = new MenuGroup(this, menu, group2);
        group2.getOrAddItem(getAction("selectAll"));
        group.addGroup(group2);
        group = getMenuGroup("editMenu.user");
        group2 = new MenuGroup(this, menu, group2);
        group.addGroup(group2);
        // Read from the application's action map, so the preferences group is added only when the
        // application defines a "preferences" action.
        Action action = getApplication().getActionMap().get("preferences");
        if (action != null) {
             group = getMenuGroup("menu.preferences");
             group2 = new MenuGroup(this, menu, group2);
             group2.getOrAddItem(getAction("preferences"));
             group.addGroup(group2);
        }
        return menu;
    }
    
    /**
     * Builds the window menu with previous/next actions and the list of open windows.
     *
     * @return the JMenu
     */
    @Override
    public JMenu createWindowMenu() {
        // A null menu from the superclass means there is no window menu, and null is passed on.
        JMenu menu = super.createWindowMenu();
        if (menu == null) {
            return null;
        }
        // Needs a non-empty WindowMenu.mnemonic string, or charAt(0) throws.
        menu.setMnemonic(ResourceBundleManager.getBundle(
                GUIApplication.class,
                "resources").getString("WindowMenu.mnemonic").charAt(0));
        MenuGroupManager group = getMenuGroup("windowMenu.arrange");
        MenuGroup group2 = new MenuGroup(this, menu);
        group2.getOrAddItem(getAction("previous"));
        group2.getOrAddItem(getAction("next"));
        group.addGroup(group2);
        
        group = getMenuGroup("windowMenu.user");
        group2 = new MenuGroup(this, menu, group2);
        group.addGroup(group2);
        
        // The cast expects the group under "windowMenu.activate" to be the
        // ApplicationActionManager registered by onApplicationUIManagerChanged; if none is
        // registered, the menu is returned without the open window list.
        ApplicationActionManager action =
                (ApplicationActionManager) getMenuGroup("windowMenu.activate");
        if (action == null) {
            return menu;
        }
        ButtonMenu popMenu = new ButtonMenu(this, menu, group2);
        action.addGroup(popMenu);
        return menu;
    }
    
    /**
     * Builds the help menu; the help entry is named after the application.
     *
     * @return the JMenu
     */
    @Override
    public JMenu createHelpMenu() {
        JMenu menu = super.createHelpMenu();
        if (menu != null) {
            menu.setMnemonic(ResourceBundleManager.getBundle(
                    GUIApplication.class,
                    "resources").getString("HelpMenu.mnemonic").charAt(0));
            
            MenuGroupManager group = getMenuGroup("helpMenu.help");
            // Created even without help, so it can still be passed as the group built before the
            // user group; without help it holds no items.
            MenuGroup group2 = new MenuGroup(this, menu);
            if (getApplication().getHelp() != null) {
                Action helpContext = getAction("help");
                // The name is the HelpTOC.text pattern, followed by trailing spaces, with the
                // application name as {0}. A pattern "{0} Help" and the name "Editor" give "Editor
                // Help" and the spaces. The value is put on the action itself, so every item using
                // it shows this name.
                helpContext.putValue(Action.NAME,
                        MessageFormat.format(ResourceBundleManager.getBundle(
                        GUIApplication.class, "resources")
                        .getString("HelpTOC.text") + "             ",
                        getApplication().getName()));
                group2.getOrAddItem(helpContext);
                group2.getOrAddItem(helpContext);
            }
            group.addGroup(group2);
            group = getMenuGroup("helpMenu.user");
            group2 = new MenuGroup(this, menu, group2);
            group.addGroup(group2);
            // The about group is added last, after the user group.
            group = getMenuGroup("helpMenu.about");
            group2 = new MenuGroup(this, menu, group2);
            group2.getOrAddItem(getAction("about"));
            group.addGroup(group2);
        }
        return menu;
    }

}
