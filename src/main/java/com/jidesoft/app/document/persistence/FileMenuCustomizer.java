package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.app.action.NewAction;

import javax.swing.JMenu;

/**
 * MenuCustomizer for the <i>fileMenu</i> menu.
 * <p/>
 * This class rebuilds the new, open and save groups of the file menu, adds
 * a user group, a recent files list and a print group. If more than one
 * creatable format exists, <i>NewFileMenuItem</i> manages the File->New
 * item with a submenu.
 *
 *
 */
public class FileMenuCustomizer implements MenuCustomizer {

    /** Constructs the FileMenuCustomizer. */
    public FileMenuCustomizer(GUIApplication application) {
        // This turns on menu bar UI handling as soon as the customizer is built.
        application.getApplicationUIManager().getMenuManager().setActive(true);
    }

    /**
     * Creates application menus.
     *
     * @param builder ApplicationMenuBuilder.
     *
     * @return Always returns null.
     */
    public JMenu[] createApplicationMenus(ApplicationMenuBuilder builder) {
        // Returning null adds no extra menus.
        return null;
    }

    /**
     * Handles menu building.
     *
     * @param id String ID of the menu.
     *
     * @param menu JMenu to potentially act on.
     *
     * @param builder ApplicationMenuBuilder.
     */
    public void customizeStandardMenu(String id, JMenu menu,
            ApplicationMenuBuilder builder) {
        // All other menus keep their standard layout.
        if (!id.equals("fileMenu")) {
            return;
        }

        GUIApplication application = builder.getApplication();
        MenuGroupManager newManager = builder.getMenuGroup("fileMenu.new");

        // Now find that group that houses the new item.

        MenuGroup newGroup = newManager.findGroup(menu);

        // The localized title comes from NewAction's "resources" bundle and serves as both the
        // menu text and the menu name.
        String title = ResourceBundleManager.getBundle(NewAction.class, "resources").
               getString("new.Action.Name");
        JMenu subMenu = builder.createMenu(title, title);

        // The cast assumes FileActionFeature is installed. With more than one creatable format, a
        // submenu group replaces the existing new group.
        if (((FileActionFeature) application.getApplicationFeature(FileActionFeature.class)).countCreatableFormats() > 1) {
            MenuGroup oldGroup = newGroup;
            newGroup = new NewFileMenuItem(builder, menu, subMenu);

            // Replace the root menu group.

            newManager.replaceGroup(oldGroup, newGroup);
        }
        else {
            // Remove all buttons found there.

            newGroup.removeAllItems();

            // Now add in the New item.

            newGroup.getOrAddItem(builder.getAction("new"));
        }

        // Now handling the Open button. A close button is added when
        // multiple opens are allowed.

        MenuGroup openGroup = builder.buildMenuGroup("fileMenu.open", menu);

        // Blow away everything and put in open.

        openGroup.removeAllItems();
        // Clearing first keeps items from an earlier customization from staying in the open group.
        openGroup.getOrAddItem(builder.getAction("open"));

        if (application.isAllowsMultipleOpens()) {
            // Add the close as well.

            openGroup.getOrAddItem(builder.getAction("close"));
        }

        // Now for Save.

        MenuGroup saveGroup = builder.buildMenuGroup("fileMenu.save", menu);

        // Remove the save items.

        saveGroup.removeAllItems();

        // Insert the save and save as.

        saveGroup.getOrAddItem(builder.getAction("save"));
        saveGroup.getOrAddItem(builder.getAction("saveAs"));

        // Insert the user section.

        MenuGroupManager userGroups = builder.getMenuGroup("fileMenu.user");
        // The user section is a new group built on the save group; it does not replace it.
        saveGroup = new MenuGroup(builder, menu, saveGroup);

        userGroups.addGroup(saveGroup);

        // Check for existing recent list, create one if there is none and
        // opening files is enabled.

        MenuGroupManager recentGroups = builder.getMenuGroup("fileMenu.recent");

        // A recent list is created only if none is registered and opening files is enabled. It
        // holds at most 4 entries.
        if (recentGroups == null && FileActionFeature.fromApplication(application).isOpenEnabled()) {
            recentGroups = new RecentFilesMenu(builder, 4);
            ((RecentFilesMenu) recentGroups).setListener(new RecentFilePathLabeler());
            // The listener must be set and the list loaded before any group is added. addGroup
            // sets loadedCount to -1, after which loadFromPreferences returns without loading.
            builder.addMenuGroup("fileMenu.recent", recentGroups);
            ((RecentFilesMenu) recentGroups).loadFromPreferences();
        }

        // Without a recent list, the print group is not added either.
        if (recentGroups == null) {
            return;
        }

        // Now add the File->Print group.

        saveGroup = new MenuGroup(builder, menu, builder.buildMenuGroup("fileMenu.print", menu));
        // The print group is managed by the recent manager, so it also receives the current recent
        // actions.
        recentGroups.addGroup(saveGroup);
    }
}
