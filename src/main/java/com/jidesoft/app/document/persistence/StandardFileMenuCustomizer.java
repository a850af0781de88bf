package com.jidesoft.app.document.persistence;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;

import javax.swing.JMenu;

/**
 * Customizes the application's standard file menu.
 */
public class StandardFileMenuCustomizer implements MenuCustomizer {
    public StandardFileMenuCustomizer(GUIApplication app) {
        
    }


    /**
     * Only the "fileMenu" id is customized; every other menu is left untouched.
     */
    public void customizeStandardMenu(String menuId, JMenu theMenu,
            com.jidesoft.application2.ApplicationMenuBuilder menuBuilder) {
        if (menuId.equals("fileMenu")) {
            GUIApplication app = menuBuilder.getApplication();
            /* *** 1.
             * "New" Menu
             */
            MenuGroupManager newMenuGrp = menuBuilder.getMenuGroup("fileMenu.new");
            //  - we need a placeholder for the menu group
            MenuGroup theMenuGroup = newMenuGrp.findGroup(theMenu);
            //   + replace the group by a submenu group if the feature reports more than one,
            //     else just install the "new" action
            String menuNewCaption = com.jidesoft.application.ResourceBundleManager.getBundle(com.jidesoft.app.action.NewAction.class, "resources").getString("new.Action.Name");
            // The submenu is built even when the single-action branch below does not use it.
            JMenu fileNewMenu = menuBuilder.createMenu(menuNewCaption, menuNewCaption);
            // With more than one entry reported by countCreatableFormats(), the placeholder group is replaced by a NewFileMenuItem
            // submenu group. Otherwise it is cleared and holds just the "new" action.
            if (((FileActionFeature)app.getApplicationFeature(FileActionFeature.class)).countCreatableFormats() > 1) {
                MenuGroup oldGroup = theMenuGroup;
                theMenuGroup = new NewFileMenuItem(menuBuilder,
                        theMenu, fileNewMenu);
                newMenuGrp.replaceGroup(oldGroup, theMenuGroup);
            } else {
                theMenuGroup.removeAllItems();
                theMenuGroup.getOrAddItem(menuBuilder.getAction("new"));
            }

            /* *** 2.
             * "Open" MenuItem 
             */
            MenuGroup openMenuGroup = menuBuilder.buildMenuGroup("fileMenu.open", theMenu);
            openMenuGroup.removeAllItems();
            openMenuGroup.getOrAddItem(menuBuilder.getAction("open"));

            /* *** 3.
             * "Recently opened"
             */
            MenuGroupManager recentMenuGrp = menuBuilder.getMenuGroup("fileMenu.recent");
            // A recent-files group is created only when none is registered under "fileMenu.recent"
            // and FileActionFeature.fromApplication(app).isOpenEnabled() is true.
            if (recentMenuGrp == null && FileActionFeature.fromApplication(app).isOpenEnabled()) {
                //  - create and initialize, finally add to the menu group
                RecentFilesMenu recentMenu = new RecentFilesMenu(menuBuilder, 5);
                // Entries of this menu are labelled with the bare file name by RecentFileNameLabeler.
                recentMenu.setListener(new RecentFileNameLabeler());
                // The group is registered before recentMenu.loadFromPreferences() runs.
                menuBuilder.addMenuGroup("fileMenu.recent", recentMenu);
                recentMenu.loadFromPreferences();
                recentMenuGrp = recentMenu;
            }
            if (recentMenuGrp != null) {
                //   - create the item
                String recentCaption = com.jidesoft.application.ResourceBundleManager.getFormattedString(RecentFilesMenu.class, "RecentDocuments.text", "resources", (Object) null);
                JMenu recentMenu = menuBuilder.createMenu("fileMenu.recent", recentCaption);
                //   - add it to the open group
                openMenuGroup.addItem(recentMenu);
                //   - and add everything to the menu group
                recentMenuGrp.addGroup(new MenuGroup(menuBuilder, theMenu, recentMenu));
            }

            /* 
             * *** 4.
             * "Close" MenuItem
             */
            if (app.isAllowsMultipleOpens()) 
                openMenuGroup.getOrAddItem(menuBuilder.getAction("close"));

            /* *** 5.
             * "Save" Menu Item 
             */
            MenuGroup saveMenuGroup = menuBuilder.buildMenuGroup("fileMenu.save", theMenu);
            saveMenuGroup.removeAllItems();
            saveMenuGroup.getOrAddItem(menuBuilder.getAction("save"));
            saveMenuGroup.getOrAddItem(menuBuilder.getAction("saveAs"));

            //  - add the save group to the user menu group
            MenuGroupManager exitMenuGroup = menuBuilder.getMenuGroup("fileMenu.user");
            // Assumes a "fileMenu.user" group is registered; a null result throws
            // NullPointerException here.
            exitMenuGroup.addGroup(new MenuGroup(menuBuilder, theMenu, saveMenuGroup));

            // Throws ClassCastException unless the builder is a StandardMenuBar.
            if (((com.jidesoft.b.a.d.c.standard.StandardMenuBar)menuBuilder).isCrossPlatformLookAndFeel())
                menuBuilder.applyIconPlaceholders(theMenu);
        }
    }
    public JMenu[] createApplicationMenus(com.jidesoft.application2.ApplicationMenuBuilder menuBuilder) {
        return null;
    }
}
