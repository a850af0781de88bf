package com.jidesoft.application2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.jidesoft.application.DataModel;
import com.jidesoft.app.action.WindowMenuAction;

/**
 * Manages Application actions.
 * <p>
 * To customize the way the menu is created, a developer may override populateMenu, getActions, and possibly getOpenWindowKey if the default behaviors are not desired. The default
 * behavior handles open menu and window menu functionality.
 */
public class ApplicationActionManager extends MenuGroupManager {
	// maps each data model to its window menu action
	private Map actionsByKey;
	DialogPreferencesListener menuUpdater;
	private static final AtomicLong nextOpenWindowKeyId = new AtomicLong();

	/**
	 * Creates a menu action manager
	 * 
	 * @param host
	 *            the application menu builder
	 */
	public ApplicationActionManager(ApplicationMenuBuilder host) {
		super(host);
		// LinkedHashMap keeps registration order, so menus list actions in the order their models
		// opened.
		actionsByKey = Collections.synchronizedMap(new LinkedHashMap());
		host.getApplication().addDataModelListener(new WindowMenuModelListener(this));
		host.getApplication().addDataViewListener(new WindowMenuViewListener(this));
	}

	/**
	 * Populates the menu with Open/Window menu items.
	 */
	public void populateMenu(MenuGroup group) {
		// Clearing first means repeated calls never duplicate items.
		group.removeAllItems();
		for (WindowMenuAction action : getActions()) {
			group.getOrAddItem(action);
		}
	}

	@Override
	public void addGroup(MenuGroup group) {
		super.addGroup(group);
		// A group added later still receives every action already registered.
		populateMenu(group);
	}

	/**
	 * Registers the action with the application action map and adds the action to groups that have been created.
	 * 
	 * @param action
	 *            the new application action
	 */
	public void registerAction(WindowMenuAction action) {
		// getOpenWindowKey stores the key on the action the first time, so unregisterAction
		// removes the same key.
		action.getApplication().getActionMap().put(getOpenWindowKey(action), action);
		actionsByKey.put(action.getWindowDataModel(), action);
		super.getOrAddMenuItems(action);
		// The menu updater is optional; with none set, only the groups are updated.
		if (menuUpdater == null)
			return;
		menuUpdater.updateActions(getActions());
	}

	/**
	 * Removes the action's menu items and its entry in the application action map.
	 * 
	 * @param action
	 *            the application action
	 */
	public void unregisterAction(WindowMenuAction action) {
		super.removeMenuItems(action);
		// Only an action that still has an application is removed from the action map and from
		// actionsByKey.
		if (action.getApplication() != null) {
			action.getApplication().getActionMap().remove(getOpenWindowKey(action));
			actionsByKey.remove(action.getWindowDataModel());
		}
		if (menuUpdater == null)
			return;
		menuUpdater.updateActions(getActions());
	}

	/**
	 * Refreshes the applied states of the actions. This can be overridden, along with getActions, to implement options for handling grouping of actions. The default behavior is the
	 * action is selected for the focused data model.
	 */
	public void refreshActions(DataModel focusedModel) {
		// get the focused data model to determine which actions should be selected
		if (focusedModel == null) {
			// Null means the model that currently has focus in the event manager.
			focusedModel = getHost().getApplication().getFocusedModel();
		}
		for (MenuGroup group : (List<MenuGroup>) getGroups()) {
			for (WindowMenuAction action : getActions()) {
				applyAction(focusedModel, action, group);
			}
		}
	}

	protected void applyAction(DataModel focusedModel, WindowMenuAction action, MenuGroup group) {
		boolean b = (group instanceof ButtonMenu);
		// A ButtonMenu gets every action set on or off. A MenuSelectionController is told only
		// about the action that owns the focused model.
		if (b) {
			((ButtonMenu) group).setItemSelected(action, action.isDataModelOwned(focusedModel));
		} else if (group instanceof MenuSelectionController) {
			if (action.isDataModelOwned(focusedModel)) {
				((MenuSelectionController) group).selectAction(action);
			}
		}
	}

	/**
	 * Gets the actions that are handled by this group.
	 */
	public WindowMenuAction[] getActions() {
		// Returns a new array in registration order, so changing it does not touch the map.
		return new ArrayList<WindowMenuAction>(actionsByKey.values()).toArray(new WindowMenuAction[0]);
	}

	/**
	 * Gets the action associated with the specified data model.
	 * 
	 * @param model
	 *            the specified data model
	 * @return action
	 */
	public WindowMenuAction getAction(DataModel model) {
		return (WindowMenuAction) actionsByKey.get(model);
	}

	/**
	 * Gets the key used to map the action associated with a data model to the application action map. Subclasses can override to provide different actions keys.
	 * 
	 * @param action
	 *            the action that should contain a mapping for the new key
	 * @return the new key
	 */
	public String getOpenWindowKey(WindowMenuAction action) {
		Object key = action.getValue("jdafOpenWindowKey"); //$NON-NLS-1$
		if (key == null) {
			// The key is built from a counter that grows with each new key, such as open_window_
			// followed by that number, and kept on the action so later calls reuse it.
			key = "open_window_" + nextOpenWindowKeyId.incrementAndGet(); //$NON-NLS-1$
			action.putValue("jdafOpenWindowKey", key); //$NON-NLS-1$
		}
		return key.toString();
	}

	/**
	 * Sets object to update the menu
	 * 
	 * @param menuUpdater
	 *            the object that updates the menu, or null
	 */
	public void setMenuUpdater(DialogPreferencesListener menuUpdater) {
		this.menuUpdater = menuUpdater;
		if (menuUpdater == null)
			return;
		menuUpdater.updateActions(getActions());
	}

}
