/*
 * Reshapes the application's File menu into new, open, save/save as/revert, a user group, an
 * optional recent-files list and a print group. The constructor switches the menu manager on.
 * customizeStandardMenu acts only on the menu named "fileMenu" and leaves others untouched, and no
 * application menus are created.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.app.action.NewAction;

import javax.swing.JMenu;

public class RevertFileMenuCustomizer implements MenuCustomizer {

    public RevertFileMenuCustomizer(GUIApplication app) {
        app.getApplicationUIManager().getMenuManager().setActive(true);
    }

    public void customizeStandardMenu(String menuName, JMenu menu, ApplicationMenuBuilder builder) {
        if (menuName.equals("fileMenu")) {
            GUIApplication app = builder.getApplication();
            MenuGroupManager loc = builder.getMenuGroup("fileMenu.new");
            MenuGroup gr = loc.findGroup(menu);

            String name = ResourceBundleManager.getBundle(NewAction.class, "resources").getString("new.Action.Name");
            JMenu parent = builder.createMenu(name, name);
            // With more than one creatable format, the new group becomes a NewFileMenuItem submenu
            // under the localized New name. With one format or none, it holds just the plain new
            // action.
            if (((FileActionFeature) app.getApplicationFeature(FileActionFeature.class)).countCreatableFormats() > 1) {
                MenuGroup newMenu = new NewFileMenuItem(builder, menu, parent);
                loc.replaceGroup(gr, newMenu);
            } else {
                gr.removeAllItems();
                gr.getOrAddItem(builder.getAction("new"));
            }

            gr = builder.buildMenuGroup("fileMenu.open", menu);
            gr.removeAllItems();
            gr.getOrAddItem(builder.getAction("open"));

            gr = builder.buildMenuGroup("fileMenu.save", menu);
            gr.removeAllItems();
            gr.getOrAddItem(builder.getAction("save"));

            gr.getOrAddItem(builder.getAction("saveAs"));

            gr.getOrAddItem(builder.getAction("revert"));

            MenuGroupManager loc2 = builder.getMenuGroup("fileMenu.user");
            // A new group built on the save group is added to the fileMenu.user manager.
            gr = new MenuGroup(builder, menu, gr);
            loc2.addGroup(gr);

            loc2 = builder.getMenuGroup("fileMenu.recent");
            MenuGroupManager loc3 = loc2;
            // A five-entry recent-files section is created only if none is registered yet and
            // opening files is enabled. Its listener numbers the entries, and it loads saved
            // entries after registration.
            if (loc3 == null && FileActionFeature.fromApplication(app).isOpenEnabled()) {
                // Add the recent files section of the file menu.
                loc3 = new RecentFilesMenu(builder, 5);
                ((RecentFilesMenu) loc3).setListener(new RecentFileLabeler());
                builder.addMenuGroup("fileMenu.recent", (RecentFilesMenu) loc3);
                ((RecentFilesMenu) loc3).loadFromPreferences();
            }
            // The print group is attached only when a recent-files manager exists. So with opening
            // disabled and none registered, no print group is added here.
            if (loc3 != null) {
                gr = new MenuGroup(builder, menu, builder.buildMenuGroup("fileMenu.print", menu));
                loc3.addGroup(gr);
            }
        }
    }

    public JMenu[] createApplicationMenus(ApplicationMenuBuilder applicationMenuBuilder) {
        return null;
    }
}
