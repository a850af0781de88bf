package com.jidesoft.b.a.d.b;
import com.jidesoft.app.document.persistence.FileActionFeature;
import com.jidesoft.app.document.persistence.RecentFilesMenu;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;

import javax.swing.JMenu;

/**
 * Customizes the application's standard file menu.
 */
public class b implements MenuCustomizer {
    public b(Application2 app) {
        
    }


    /**
     * Only the "fileMenu" id is customized; every other menu is left untouched.
     */
    public void customizeStandardMenu(String menuId, JMenu theMenu,
            com.jidesoft.b.a.d.d menuBuilder) {
        if (menuId.equals("fileMenu")) {
            Application2 app = menuBuilder.p();
            /* *** 1.
             * "New" Menu
             */
            MenuGroupManager newMenuGrp = menuBuilder.b("fileMenu.new");
            //  - we need a placeholder for the menu group
            MenuGroup theMenuGroup = newMenuGrp.findGroup(theMenu);
            //   + replace the group by a submenu group if the feature reports more than one,
            //     else just install the "new" action
            String menuNewCaption = com.jidesoft.application.ResourceBundleManager.getBundle(com.jidesoft.app.action.NewAction.class, "resources").getString("new.Action.Name");
            // The submenu is built even when the single-action branch below does not use it.
            JMenu fileNewMenu = menuBuilder.a(menuNewCaption, menuNewCaption);
            // With more than one entry reported by g(), the placeholder group is replaced by an H
            // submenu group. Otherwise it is cleared and holds just the "new" action.
            if (((FileActionFeature)app.getApplicationFeature(FileActionFeature.class)).g() > 1) {
                MenuGroup oldGroup = theMenuGroup;
                theMenuGroup = new H(menuBuilder,
                        theMenu, fileNewMenu);
                newMenuGrp.replaceGroup(oldGroup, theMenuGroup);
            } else {
                theMenuGroup.j();
                theMenuGroup.d(menuBuilder.a("new"));
            }

            /* *** 2.
             * "Open" MenuItem 
             */
            MenuGroup openMenuGroup = menuBuilder.a("fileMenu.open", theMenu);
            openMenuGroup.j();
            openMenuGroup.d(menuBuilder.a("open"));

            /* *** 3.
             * "Recently opened"
             */
            MenuGroupManager recentMenuGrp = menuBuilder.b("fileMenu.recent");
            // A recent-files group is created only when none is registered under "fileMenu.recent"
            // and l.e(app).e() is true.
            if (recentMenuGrp == null && FileActionFeature.e(app).e()) {
                //  - create and initialize, finally add to the menu group
                RecentFilesMenu recentMenu = new RecentFilesMenu(menuBuilder, 5);
                // Entries of this menu are labelled with the bare file name by d.
                recentMenu.a(new d());
                // The group is registered before recentMenu.i() runs.
                menuBuilder.a("fileMenu.recent", recentMenu);
                recentMenu.i();
                recentMenuGrp = recentMenu;
            }
            if (recentMenuGrp != null) {
                //   - create the item
                String recentCaption = com.jidesoft.application.S.a(RecentFilesMenu.class, "RecentDocuments.text", "resources", (Object) null);
                JMenu recentMenu = menuBuilder.a("fileMenu.recent", recentCaption);
                //   - add it to the open group
                openMenuGroup.b(recentMenu);
                //   - and add everything to the menu group
                recentMenuGrp.addGroup(new MenuGroup(menuBuilder, theMenu, recentMenu));
            }

            /* 
             * *** 4.
             * "Close" MenuItem
             */
            if (app.isAllowsMultipleOpens()) 
                openMenuGroup.d(menuBuilder.a("close"));

            /* *** 5.
             * "Save" Menu Item 
             */
            MenuGroup saveMenuGroup = menuBuilder.a("fileMenu.save", theMenu);
            saveMenuGroup.j();
            saveMenuGroup.d(menuBuilder.a("save"));
            saveMenuGroup.d(menuBuilder.a("saveAs"));

            //  - add the save group to the user menu group
            MenuGroupManager exitMenuGroup = menuBuilder.b("fileMenu.user");
            // Assumes a "fileMenu.user" group is registered; a null result throws
            // NullPointerException here.
            exitMenuGroup.addGroup(new MenuGroup(menuBuilder, theMenu, saveMenuGroup));

            // Throws ClassCastException unless the builder is a com.jidesoft.b.a.d.c.a.b.
            if (((com.jidesoft.b.a.d.c.standard.StandardMenuBar)menuBuilder).r())
                menuBuilder.a(theMenu);
        }
    }
    public JMenu[] createApplicationMenus(com.jidesoft.b.a.d.d menuBuilder) {
        return null;
    }
}
