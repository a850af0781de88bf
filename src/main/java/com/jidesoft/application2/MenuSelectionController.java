/*
 * Keeps a menu group's items mutually exclusive by making them radio-button menu items that share
 * one ButtonGroup, so at most one action is selected at a time. Each insert or removal rebuilds
 * the group membership. While autoSelect is true, which is the default, it also selects the first
 * item whenever nothing is selected. getSelectedAction maps the group's selected model back to its
 * item's action, and selectAction goes the other way through findItem.
 */
package com.jidesoft.application2;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuSelectionController extends MenuGroup
{
	private ButtonGroup buttonGroup;
	private boolean autoSelect;

	protected MenuSelectionController (ApplicationMenuBuilder host)
	{
		super (host);
		buttonGroup = new ButtonGroup();
		autoSelect = true;
	}

	public MenuSelectionController (ApplicationMenuBuilder host, JMenu parent, MenuGroup anchor)
	{
		this (host);
		attachAnchor (parent, anchor);
	}

	@Override
	public JMenuItem createItem (Action action)
	{ return getHost().createRadioButtonMenuItem (action); }

	@Override
	public void insertItem (JMenuItem item, int index)
	{
		super.insertItem (item, index);
		refreshItems();
	}

	@Override
	public void removeItem (JMenuItem item)
	{
		super.removeItem (item);
		// The item must leave the group here, because refreshItems only looks at items still in
		// the menu and would never remove it.
		buttonGroup.remove (item);
		refreshItems();
	}

	public Action getSelectedAction()
	{
		JMenuItem items[] = getItems();
		ButtonModel model = buttonGroup.getSelection();
		JMenuItem list[] = items;
		int count = list.length;
		for (int i = 0; i < count; i++)
		{
			JMenuItem item = list[i];
			// Matched by model identity; with no selection the model is null, no item matches, and
			// the method returns null.
			if (item.getModel() == model)
				return item.getAction();
		}

		return null;
	}

	public void selectAction (Action action)
	{
		// A null action, or one with no item in this group, leaves the selection unchanged.
		if (action == null)
			return;
		JMenuItem item = findItem (action);
		if (item != null)
			buttonGroup.setSelected (item.getModel(), true);
	}

	/**
	 * Removes every item except the selected one from the group, then adds those same items back,
	 * so the selected button is never removed and its selection survives. Newly inserted items
	 * join the group in the second pass. Example: A (selected), B and new C; B is removed, then B
	 * and C are added, and A stays selected.
	 */
	private void refreshItems()
	{
		ButtonModel selection = buttonGroup.getSelection();
		if (buttonGroup.getButtonCount() > 0)
		{
			JMenuItem list[] = getItems();
			int count = list.length;
			for (int i = 0; i < count; i++)
			{
				JMenuItem item = list[i];
				ButtonModel model = item.getModel();
				if (selection != model)
					buttonGroup.remove (item);
			}

		}
		JMenuItem list[] = getItems();
		int count = list.length;
		for (int i = 0; i < count; i++)
		{
			JMenuItem item = list[i];
			ButtonModel model = item.getModel();
			if (selection != model)
				buttonGroup.add (item);
		}

		// Stops if something is already selected, so auto-selection never overrides an existing
		// choice.
		if (getSelectedAction() != null)
			return;
		boolean requireSelection = autoSelect;
		if (!requireSelection)
			return;
		if (getItemCount() > 0)
			selectAction (getItem (0).getAction());
	}
}
