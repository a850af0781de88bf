/*
 * Builds the application's menus and their groups. The constructor activates the builder and turns
 * on the Swing selected key, which isCustomMenuBar later reads. onApplicationUIManagerChanged
 * stores an action manager under "windowMenu.activate", and createWindowMenu fetches it back by
 * that key, so that call must come first for the window menu to get its activation group.
 * createMenu chooses between JMenu and JideMenu from the look-and-feel checks of
 * RearrangeableLayoutHost. The edit, window and help builders fill menus with MenuGroups, each
 * built with the group before it, and read text and mnemonics from GUIApplication's "resources"
 * bundle.
 */
package com.jidesoft.mdi.maximize;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.ButtonMenu;
import com.jidesoft.application2.MenuContainerListener;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.swing.JideMenu;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.UIManager;

public class MaximizedMenuBuilder extends ApplicationMenuBuilder {
   public MaximizedMenuBuilder(GUIApplication application) {
      super(application);
      this.setActive(true);
      this.setSwingSelectedKey(true);
   }

   @Override
   public void onApplicationUIManagerChanged(ApplicationLauncher launcher) {
      // ActionNumberer is set as the menu updater, so items this manager adds are passed through
      // it.
      ApplicationActionManager manager = new ApplicationActionManager(this);
      manager.setMenuUpdater(new ActionNumberer());
      this.addMenuGroup("windowMenu.activate", manager);
   }

   @Override
   public boolean isCustomMenuBar() {
      boolean flagged = RearrangeableLayoutHost.flag;
      boolean result = RearrangeableLayoutHost.isWindowsLookAndFeel();
      if (!flagged) {
         if (result) {
            result = false;
            return result;
         }

         result = UIManager.getLookAndFeel().isNativeLookAndFeel();
      }

      if (!flagged) {
         if (result) {
            result = this.isSwingSelectedKey();
            if (flagged) {
               return result;
            }

            if (result) {
               return true;
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public JMenu createMenu(String name, String text) {
      // With the flag unset, this returns a plain JMenu when the modern look is supported but
      // actions are not, or when neither is supported and the system look and feel is active.
      // Every other case, and every case with the flag set, gives a JideMenu.
      boolean flagged = RearrangeableLayoutHost.flag;
      boolean supported = ((RearrangeableLayoutHost)this.getApplicationUIManager2()).supportsModernLook();
      JMenu menu;
      label1: {
         if (!flagged) {
            if (supported) {
               supported = this.getApplicationUIManager2().isActionSupported();
               if (!flagged) {
                  if (!supported) {
                     menu = new JMenu(text);
                     if (!flagged) {
                        break label1;
                     }
                  }

                  supported = this.getApplicationUIManager2().isActionSupported();
               }
            } else {
               supported = this.getApplicationUIManager2().isActionSupported();
            }
         }

         label2: {
            if (!flagged) {
               if (supported) {
                  break label2;
               }

               supported = ApplicationLauncher.isSystemLookAndFeel();
            }

            if (supported) {
               menu = new JMenu(text);
               if (!flagged) {
                  break label1;
               }
            }
         }

         menu = new JideMenu(text);
      }

      // Both kinds of menu end here, so each one gets a MenuContainerListener on itself and the
      // given name.
      menu.addContainerListener(new MenuContainerListener(menu));
      menu.setName(name);
      return menu;
   }

   @Override
   public JMenu createEditMenu() {
      boolean flagged = RearrangeableLayoutHost.flag;
      JMenu menu = this.createMenu("editMenu", ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("EditMenu.text"));
      // The mnemonic is the first character of the bundle's EditMenu.mnemonic string.
      menu.setMnemonic(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("EditMenu.mnemonic").charAt(0));
      MenuGroupManager undoGroups = this.getMenuGroup("editMenu.undo");
      // The groups form a chain: undo/redo, then the editing actions, then an empty editspecial
      // group, then an empty user group. Each MenuGroup is passed the previous one, which sets
      // their order within the menu.
      MenuGroup undoGroup = new MenuGroup(this, menu);
      undoGroup.getOrAddItem(this.getAction("undo"));
      undoGroup.getOrAddItem(this.getAction("redo"));
      undoGroups.addGroup(undoGroup);
      MenuGroupManager editGroups = this.getMenuGroup("editMenu.edit");
      MenuGroup editGroup = new MenuGroup(this, menu, undoGroup);
      editGroup.getOrAddItem(this.getAction("cut"));
      editGroup.getOrAddItem(this.getAction("copy"));
      editGroup.getOrAddItem(this.getAction("paste"));
      editGroup.getOrAddItem(this.getAction("delete"));
      editGroup.getOrAddItem(this.getAction("selectAll"));
      editGroups.addGroup(editGroup);
      MenuGroupManager specialGroups = this.getMenuGroup("editMenu.editspecial");
      MenuGroup specialGroup = new MenuGroup(this, menu, editGroup);
      specialGroups.addGroup(specialGroup);
      MenuGroupManager userGroups = this.getMenuGroup("editMenu.user");
      MenuGroup userGroup = new MenuGroup(this, menu, specialGroup);
      userGroups.addGroup(userGroup);
      // With the flag unset, a preferences group is chained after the user group only when the
      // application's action map holds a "preferences" action. With the flag set, the user group
      // is registered with its manager a second time instead.
      Action preferences = this.getApplication().getActionMap().get("preferences");
      if (!flagged) {
         if (preferences != null) {
            userGroups = this.getMenuGroup("menu.preferences");
            userGroup = new MenuGroup(this, menu, userGroup);
            userGroup.getOrAddItem(this.getAction("preferences"));
            userGroups.addGroup(userGroup);
         }
      } else {
         userGroups.addGroup(userGroup);
      }

      if (flagged) {
         // Toggling Application2.sharedFlag affects MaximizedToolBarManager.getToolBarContainers,
         // which flips RearrangeableLayoutHost.flag while sharedFlag is true.
         com.jidesoft.application.Application2.sharedFlag = !com.jidesoft.application.Application2.sharedFlag;
      }

      return menu;
   }

   @Override
   public JMenu createWindowMenu() {
      boolean flagged = RearrangeableLayoutHost.flag;
      JMenu menu = super.createWindowMenu();
      // When the superclass builds no window menu and the flag is unset, no groups are created and
      // null is returned.
      if (!flagged && menu == null) {
         return null;
      } else {
         menu.setMnemonic(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("WindowMenu.mnemonic").charAt(0));
         MenuGroupManager groups = this.getMenuGroup("windowMenu.arrange");
         MenuGroup arrangeGroup = new MenuGroup(this, menu);
         arrangeGroup.getOrAddItem(this.getAction("arrangeWindows"));
         arrangeGroup.getOrAddItem(this.getAction("cascadeWindows"));
         groups.addGroup(arrangeGroup);
         groups = this.getMenuGroup("windowMenu.user");
         MenuGroup userGroup = new MenuGroup(this, menu, arrangeGroup);
         groups.addGroup(userGroup);
         // The cast relies on onApplicationUIManagerChanged having stored an
         // ApplicationActionManager under this key. If the lookup gives null and the flag is
         // unset, the menu is returned without the ButtonMenu.
         ApplicationActionManager activateManager = (ApplicationActionManager)this.getMenuGroup("windowMenu.activate");
         if (!flagged && activateManager == null) {
            return menu;
         } else {
            // The ButtonMenu follows the user group, so it comes after the arrange and user
            // groups.
            activateManager.addGroup(new ButtonMenu(this, menu, userGroup));
            return menu;
         }
      }
   }

   @Override
   public JMenu createHelpMenu() {
      boolean flagged = RearrangeableLayoutHost.flag;
      JMenu menu = super.createHelpMenu();
      // With the flag set, or when the superclass gives null, the superclass result is returned
      // untouched.
      if (!flagged) {
         if (menu != null) {
            menu.setMnemonic(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("HelpMenu.mnemonic").charAt(0));
            MenuGroupManager groups = this.getMenuGroup("helpMenu.help");
            MenuGroup group = new MenuGroup(this, menu);
            MaximizedMenuBuilder builder = this;
            if (!flagged) {
               // The help item is added only when the application has a help object, but the help
               // group is registered either way.
               if (builder.getApplication().getHelp() != null) {
                  group.getOrAddItem(this.getAction("help"));
               }

               groups.addGroup(group);
               groups = this.getMenuGroup("helpMenu.user");
               group = new MenuGroup(this, menu, group);
               groups.addGroup(group);
               builder = this;
            }

            groups = builder.getMenuGroup("helpMenu.about");
            // The about group is chained after the user group, so About is the last group in the
            // menu.
            MenuGroup aboutGroup = new MenuGroup(this, menu, group);
            aboutGroup.getOrAddItem(this.getAction("about"));
            groups.addGroup(aboutGroup);
         }
      }

      return menu;
   }
}
