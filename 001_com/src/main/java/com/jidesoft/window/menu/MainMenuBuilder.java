package com.jidesoft.window.menu;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.application2.bz;
import com.jidesoft.b.a.d.c.linux.LinuxDesktopBase;
import com.jidesoft.application2.ApplicationLauncher;

import javax.swing.Action;
import javax.swing.JMenu;

public class MainMenuBuilder extends LinuxDesktopBase {

	public MainMenuBuilder(Application2 p) {
		super(p);
		a(true);
		c(true);
	}

	@Override
	public void a(ApplicationLauncher launcher) {
		ApplicationActionManager wmActionManager = new ApplicationActionManager(
				this);
		// Activation items get their names and keys from this formatter.
		wmActionManager.a(new WindowMenuItemFormatter());
		a("windowMenu.activate", wmActionManager);
	}

	/**
	 * File menu. The close action is handled in the open group and, when
	 * multiple opens are allowed, placed first in the exit group.
	 * 
	 * @return the file menu.
	 */
	@Override
	public JMenu i() {
		JMenu menu = super.i();
		// Close always joins the open group; with multiple opens allowed it is also inserted at
		// index 0 of the exit group.
		a("fileMenu.open", menu).e(a("close"));
		if (getApplication().isAllowsMultipleOpens()) {
			a("fileMenu.exit", menu).a(a("close"), 0);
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
	public JMenu j() {
		JMenu menu = a("editMenu", ResourceBundleManager.a(
				Application2.class).
				c("EditMenu.text"));
		menu.setMnemonic(ResourceBundleManager.getBundle(
				Application2.class, "resources").
				c("EditMenu.mnemonic").charAt(0));
		MenuGroupManager em = b("editMenu.undo");
		MenuGroup mg = new MenuGroup(this, menu);
		mg.d(a("undo"));
		mg.d(a("redo"));
		em.addGroup(mg);
		em = b("editMenu.edit");
		MenuGroup oldGrp = mg;
		// Each new group is given the previous one, chaining undo, edit, special edit, user and
		// preferences in creation order.
		mg = new MenuGroup(this, menu, oldGrp);
		mg.d(a("cut"));
		mg.d(a("copy"));
		mg.d(a("paste"));
		em.addGroup(mg);
		em = b("editMenu.editspecial");
		oldGrp = mg;
		mg = new MenuGroup(this, menu, oldGrp);
		mg.d(a("selectAll"));
		mg.d(a("delete"));
		em.addGroup(mg);
		em = b("editMenu.user");
		oldGrp = mg;
		mg = new MenuGroup(this, menu, oldGrp);
		em.addGroup(mg);
		Action action = getApplication().getActionMap().get("preferences");
		// The preferences group exists only when the action map holds a "preferences" action.
		if (action != null){
			em = b("menu.preferences");
			oldGrp = mg;
			mg = new MenuGroup(this, menu, oldGrp);
			mg.d(a("preferences"));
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
	public JMenu k() {
		JMenu menu = super.k();
		// When the base menu is null, nothing else is built.
		if (menu == null)
			return null;
		menu.setMnemonic(ResourceBundleManager.getBundle(
				Application2.class, "resources").
				c("WindowMenu.mnemonic").charAt(0));
		MenuGroupManager mgm = b("windowMenu.arrange");
		MenuGroup group = new MenuGroup(this, menu);
		group.d(a("saveAll"));
		group.d(a("closeAll"));
		mgm.addGroup(group);
		mgm = b("windowMenu.user");
		MenuGroup userGroup = new MenuGroup(this, menu, group);
		mgm.addGroup(userGroup);
		ApplicationActionManager aam = 
				(ApplicationActionManager) b("windowMenu.activate");
		// Without the activation manager registered in a(l), the menu has no window items.
		if (aam == null)
			return menu;
		aam.a(new bz(this, menu, userGroup));
		return menu;
	}

	/**
	 * Help menu. It displays the "Help" menu item when help is available and
	 * the "About" menu item.
	 * 
	 * @return the help menu.
	 */
	@Override
	public JMenu l() {
		JMenu menu = super.l();
		if (menu == null)
			return null;
		menu.setMnemonic(ResourceBundleManager.getBundle(
				Application2.class, "resources").
				c("HelpMenu.mnemonic").charAt(0));
		MenuGroupManager mgm = b("helpMenu.help");
		MenuGroup grp = new MenuGroup(this, menu);
		// The help group is registered even without help, keeping the user and about groups
		// chained after it.
		if (getApplication().getHelp() != null) {
			grp.d(a("help"));
		}
		mgm.addGroup(grp);
		mgm = b("helpMenu.user");
		grp = new MenuGroup(this, menu, grp);
		mgm.addGroup(grp);
		mgm = b("helpMenu.about");
		grp = new MenuGroup(this, menu, grp);
		grp.a(false);
		grp.d(a("about"));
		mgm.addGroup(grp);
		return menu;
	}
}
