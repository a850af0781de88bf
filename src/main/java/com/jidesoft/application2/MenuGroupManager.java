package com.jidesoft.application2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Provides a kind of MenuGroup overhead.
 * This class contains a list of MenuGroup, so it can  be used to simulate a "virtual menu" that is distributed
 * across several other menus.
 */
public class MenuGroupManager
{
	private ApplicationMenuBuilder host;
	private List groups;

	public MenuGroupManager(ApplicationMenuBuilder host)
	{
		this.host = host;

		groups = Collections.synchronizedList(new ArrayList());
	}

	public List getGroups()
	{
		// Callers get a copy, so they can iterate while groups are added or removed.
		return new ArrayList(groups);
	}

	public ApplicationMenuBuilder getHost()
	{
		return host;
	}

	public MenuGroup findGroup(JMenu menu)
	{
		for (Iterator i = groups.iterator(); i.hasNext();)
		{
			MenuGroup group = (MenuGroup) i.next();

			if(group.getMenu() == menu)
				return group;
		}

		return null;
	}

	/**
	 * Adds the given MenuGroup into the list of MenuGroup instances and calls
	 * {@link MenuGroup#onInstalled()} to let it initialize itself.
	 * An existing group for the same menu is emptied and replaced.
	 *
	 * This method will not notify the host.
	 *
	 * @param group the group to add.
	 */
	public void addGroup(MenuGroup group)
	{
		MenuGroup existing = findGroup(group.getMenu());

		if(existing != null)
		{
			existing.removeAllItems();
			// The new group takes the old one's slot, so the list order stays unchanged. The old
			// group's items are removed first.
			groups.set(groups.indexOf(existing), group);
			group.onInstalled();

			return;
		}

		groups.add(group);
		group.onInstalled();
	}

	public MenuGroup findGroupContaining(MenuGroup group)
	{
		for (Iterator i = getHost().getMenuItems(group.getMenu()).iterator(); i.hasNext();)
		{
			MenuGroup g = (MenuGroup) i.next();

			if(g == group)
				continue;

			// A group anchored on the given group also counts as containing it.
			if(g.getMenuItem() == group)
				return g;

			JMenuItem[] items = group.getItems();
			for (int i1 = 0, itemsLength = items.length; i1 < itemsLength; i1++)
			{
				JMenuItem item = items[i1];

				if(g.indexOfItem(item) != -1)
					return g;
			}
		}

		return null;
	}

	public void replaceGroup(MenuGroup oldGroup, MenuGroup newGroup)
	{
		MenuGroup g = null;
		String[] menuGroupNames = getHost().getMenuGroupNames();
		if(menuGroupNames.length > 0)
		{
			// Only the first named menu group is searched. A group there that holds oldGroup is
			// re-anchored onto newGroup.
			g = getHost().getMenuGroup(menuGroupNames[0]).findGroupContaining(oldGroup);
		}

		oldGroup.removeAllItems();
		groups.remove(oldGroup);
		// Unlike addGroup, the new group is appended at the end.
		groups.add(newGroup);
		newGroup.onInstalled();

		if(g == null)
			return;

		g.attachAnchor(newGroup.getMenu(), newGroup);
	}

	public void removeGroup(MenuGroup group)
	{
		groups.remove(group);
		group.removeAllItems();
	}

	public int getItemCount()
	{
		int itemCount = 0;

		// Only the first group's count is reported; getOrAddMenuItems and removeMenuItems apply
		// each action to every group in turn.
		if(groups.size() > 0)
			itemCount = ((MenuGroup) groups.get(0)).getItemCount();

		return itemCount;
	}

	public JMenuItem[] getOrAddMenuItems(Action action)
	{
		// Entries line up with the groups. An entry is null where no item exists or none could be
		// created.
		JMenuItem[] items = new JMenuItem[groups.size()];

		int i = 0;
		for (Iterator iterator = groups.iterator(); iterator.hasNext();)
		{
			MenuGroup group = (MenuGroup) iterator.next();
			items[i++] = group.getOrAddItem(action);
		}

		return items;
	}

	public JMenuItem[] removeMenuItems(Action action)
	{
		JMenuItem[] items = new JMenuItem[groups.size()];

		int i = 0;
		for (Object group : groups)
		{
			MenuGroup menuGroup = (MenuGroup) group;

			items[i++] = menuGroup.removeAction(action);
		}

		return items;
	}

	public void clearAll()
	{
		for (Object g : groups)
		{
			MenuGroup group = (MenuGroup) g;

			group.removeAllItems();
		}
	}
}
