package com.jidesoft.window.menu;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.application2.ButtonMenu;
import com.jidesoft.b.a.d.c.linux.LinuxDesktopBase;
import com.jidesoft.application2.ApplicationLauncher;

import javax.swing.Action;
import javax.swing.JMenu;

public class MainMenuBuilder extends LinuxDesktopBase {

	public MainMenuBuilder(GUIApplication p) {
		super(p);
		setActive(true);
		setSwingSelectedKey(true);
	}

	@Override
	public void onApplicationUIManagerChanged(ApplicationLauncher launcher) {
		ApplicationActionManager wmActionManager = new ApplicationActionManager(
				this);
		// Activation items get their names and keys from this formatter.
		wmActionManager.setMenuUpdater(new WindowMenuItemFormatter());
		addMenuGroup("windowMenu.activate", wmActionManager);
	}

	/**
	 * File menu. The close action is handled in the open group and, when
	 * multiple opens are allowed, placed first in the exit group.
	 * 
	 * @return the file menu.
	 */
	@Override
	public JMenu createFileMenu() {
		JMenu menu = super.createFileMenu();
		// Close always joins the open group; with multiple opens allowed it is also inserted at
		// index 0 of the exit group.
		buildMenuGroup("fileMenu.open", menu).getOrAddItem(getAction("close"));
		if (getApplication().isAllowsMultipleOpens()) {
			buildMenuGroup("fileMenu.exit", menu).getOrInsertItem(getAction("close"), 0);
		}
		return menu;
	}

	/**
	 * Edit menu. The first item is the Undo menu item. The second item is the
	 * Redo menu item.
	 * 
	 * @return the edit menu.
	 */
	@Override
	public JMenu createEditMenu() {
		JMenu menu = createMenu("editMenu", ResourceBundleManager.getBundle(
				GUIApplication.class, "resources").
				getString("EditMenu.text"));
		menu.setMnemonic(ResourceBundleManager.getBundle(
				GUIApplication.class, "resources").
				getString("EditMenu.mnemonic").charAt(0));
		MenuGroupManager em = getMenuGroup("editMenu.undo");
		MenuGroup mg = new MenuGroup(this, menu);
		mg.getOrAddItem(getAction("undo"));
		mg.getOrAddItem(getAction("redo"));
		em.addGroup(mg);
		em = getMenuGroup("editMenu.edit");
		MenuGroup oldGrp = mg;
		// Each new group is given the previous one, chaining undo, edit, special edit, user and
		// preferences in creation order.
		mg = new MenuGroup(this, menu, oldGrp);
		mg.getOrAddItem(getAction("cut"));
		mg.getOrAddItem(getAction("copy"));
		mg.getOrAddItem(getAction("paste"));
		em.addGroup(mg);
		em = getMenuGroup("editMenu.editspecial");
		oldGrp = mg;
		mg = new MenuGroup(this, menu, oldGrp);
		mg.getOrAddItem(getAction("selectAll"));
		mg.getOrAddItem(getAction("delete"));
		em.addGroup(mg);
		em = getMenuGroup("editMenu.user");
		oldGrp = mg;
		mg = new MenuGroup(this, menu, oldGrp);
		em.addGroup(mg);
		Action action = getApplication().getActionMap().get("preferences");
		// The preferences group exists only when the action map holds a "preferences" action.
		if (action != null){
			em = getMenuGroup("menu.preferences");
			oldGrp = mg;
			mg = new MenuGroup(this, menu, oldGrp);
			mg.getOrAddItem(getAction("preferences"));
			em.addGroup(mg);
		}
		return menu;
	}

	/**
	 * Window menu. The arrange group holds the Save All and Close All items;
	 * the window activation items follow the user group.
	 * 
	 * @return the window menu.
	 */
	@Override
	public JMenu createWindowMenu() {
		JMenu menu = super.createWindowMenu();
		// When the base menu is null, nothing else is built.
		if (menu == null)
			return null;
		menu.setMnemonic(ResourceBundleManager.getBundle(
				GUIApplication.class, "resources").
				getString("WindowMenu.mnemonic").charAt(0));
		MenuGroupManager mgm = getMenuGroup("windowMenu.arrange");
		MenuGroup group = new MenuGroup(this, menu);
		group.getOrAddItem(getAction("saveAll"));
		group.getOrAddItem(getAction("closeAll"));
		mgm.addGroup(group);
		mgm = getMenuGroup("windowMenu.user");
		MenuGroup userGroup = new MenuGroup(this, menu, group);
		mgm.addGroup(userGroup);
		ApplicationActionManager aam = 
				(ApplicationActionManager) getMenuGroup("windowMenu.activate");
		// Without the activation manager registered in a(l), the menu has no window items.
		if (aam == null)
			return menu;
		aam.addGroup(new ButtonMenu(this, menu, userGroup));
		return menu;
	}

	/**
	 * Help menu. It displays the "Help" menu item when help is available and
	 * the "About" menu item.
	 * 
	 * @return the help menu.
	 */
	@Override
	public JMenu createHelpMenu() {
		JMenu menu = super.createHelpMenu();
		if (menu == null)
			return null;
		menu.setMnemonic(ResourceBundleManager.getBundle(
				GUIApplication.class, "resources").
				getString("HelpMenu.mnemonic").charAt(0));
		MenuGroupManager mgm = getMenuGroup("helpMenu.help");
		MenuGroup grp = new MenuGroup(this, menu);
		// The help group is registered even without help, keeping the user and about groups
		// chained after it.
		if (getApplication().getHelp() != null) {
			grp.getOrAddItem(getAction("help"));
		}
		mgm.addGroup(grp);
		mgm = getMenuGroup("helpMenu.user");
		grp = new MenuGroup(this, menu, grp);
		mgm.addGroup(grp);
		mgm = getMenuGroup("helpMenu.about");
		grp = new MenuGroup(this, menu, grp);
		grp.setSeparatorVisible(false);
		grp.getOrAddItem(getAction("about"));
		mgm.addGroup(grp);
		return menu;
	}
}
