package com.jidesoft.application2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import com.jidesoft.utils.SystemInfo;

/**
 * A group of menu items within a menu.
 */
public class MenuGroup implements Comparable
{
	/**
	 * Items are appended to and kept in the list below in the same order as they sit in the menu;
	 * the separator is created only when an item is inserted into an empty group.
	 */
	private ApplicationMenuBuilder host;
	private JMenu menu;
	private JMenuItem menuItem;
	private MenuGroup anchor;
	private List items;
	private boolean separatorVisible;
	private JSeparator separator;

	protected MenuGroup(ApplicationMenuBuilder host)
	{
		this.host = host;
		items = Collections.synchronizedList(new ArrayList());
		separatorVisible = true;
	}

	/**
	 * Opposed to the other MenuGroup constructors, this one calls {@link #onInstalled()}.
	 * @param host the host
	 * @param menu the JMenu representing this MenuGroup
	 */
	public MenuGroup(ApplicationMenuBuilder host, JMenu menu)
	{
		this(host);

		attach(menu, null);
		onInstalled();
	}

	public MenuGroup(ApplicationMenuBuilder host, JMenu menu, JMenuItem menuItem)
	{
		this(host);

		attach(menu, menuItem);
	}

	public MenuGroup(ApplicationMenuBuilder host, JMenu menu, MenuGroup anchor)
	{
		this(host);

		attachAnchor(menu, anchor);
	}

	/**
	 * Returns the anchor group when one is set, otherwise the item, which is why the type is
	 * Object.
	 */
	public Object getMenuItem()
	{
		return anchor != null ? anchor : this.menuItem;
	}

	public void onInstalled()
	{
		//Implemented by subclasses.
	}

	public ApplicationMenuBuilder getHost()
	{
		return host;
	}

	/**
	 * Hiding removes an existing separator at once; showing it again adds none until the group is
	 * empty and receives an item.
	 */
	public void setSeparatorVisible(boolean b)
	{
		separatorVisible = b;
		if(separatorVisible)
			return;

		if(separator == null)
			return;

		menu.remove(separator);
		separator = null;
	}

	public void attach(JMenu menu, JMenuItem menuItem)
	{
		this.menuItem = menuItem;
		this.menu = menu;

		// A submenu group starts disabled and is enabled again once an item is inserted.
		if(isMenu())
		{
			this.menuItem.setEnabled(false);
		}
	}

	public void attachAnchor(JMenu menu, MenuGroup anchor)
	{
		// A group anchored on itself could make getLastItem recurse without end.
		if(anchor == this)
			throw new IllegalArgumentException("A MenuGroup cannot have itself as an AnchorItem.");

		this.anchor = anchor;
		this.menu = menu;
	}

	public JMenu getMenu()
	{
		return menu;
	}

	/**
	 * This is the component after which this group's own items are placed. An anchor that is a
	 * submenu or still empty passes the question on to its own anchor or item.
	 */
	public JMenuItem getLastItem()
	{
		if(anchor != null)
		{
			return anchor.isMenu() || anchor.getItemCount() == 0 ? anchor.getLastItem() : anchor.getItem(anchor.getItemCount() - 1);
		}

		return menuItem;
	}

	public JMenuItem[] getItems()
	{
		return (JMenuItem[]) items.toArray(new JMenuItem[items.size()]);
	}

	public JMenuItem getItem(int index)
	{
		return (JMenuItem) items.get(index);
	}

	public JMenuItem findItem(Action action)
	{
		for (Iterator i = items.iterator(); i.hasNext();)
		{
			JMenuItem item = (JMenuItem) i.next();

			if(item.getAction() == action)
				return item;
		}

		return null;
	}

	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * Searches for the position of the group item with the given Action.
	 * However, this method does not consider the position of the MenuGroup.
	 *
	 * @param action the Action to search for
	 * @return the position of the MenuItem that has the Action. -1 if no item was found with the given action.
	 */
	public int indexOfAction(Action action)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if(((JMenuItem) items.get(i)).getAction() == action)
				return i;
		}

		return -1;
	}

	/**
	 * Checks if this MenuGroup is representing by a JMenu.
	 * @return whether this MenuGroup is represented by a JMenu.
	 */
	public boolean isMenu()
	{
		return menuItem instanceof JMenu;
	}

	/**
	 * Gets the position of this menu group. That is: it searches for its last item within the menu. So this method can be
	 * used to determine whether this group is still installed.
	 *
	 * @return The position of the menu. If this group is not installed, -1.
	 */
	public int getPosition()
	{
		// A group with neither item nor anchor is treated as not installed.
		if(menuItem == null && anchor == null)
			return -1;

		for(int i = 0; i < menu.getMenuComponentCount(); i++)
		{
			if(menu.getMenuComponent(i) == getLastItem())
				return i;
		}

		return -1;
	}

	public int indexOfItem(JMenuItem item)
	{
		if(isMenu())
		{
			for(int i = 0; i < ((JMenu) menuItem).getMenuComponentCount(); i++)
			{
				if(((JMenu) menuItem).getMenuComponent(i) == item)
					return i;
			}

			return -1;
		}

		for(int i = isMenu() ? 1 : 0; i < menu.getMenuComponentCount(); i++)
		{
			if(menu.getMenuComponent(i) == item)
				return i;
		}

		return -1;
	}

	public JMenuItem createItem(Action action)
	{
		if(action == null)
			return null;

		// Any non-null SELECTED_KEY makes a check box; only Boolean.TRUE shows it as selected.
		if(action.getValue(Action.SELECTED_KEY) != null)
		{
			JCheckBoxMenuItem item = host.createCheckBoxMenuItem(action);
			item.setSelected(action.getValue(Action.SELECTED_KEY) == Boolean.TRUE);

			// When N.l() or N.r() is true, the check box gets no listener, so later selection
			// changes on the action do not reach it.
			if(SystemInfo.isMacOSX() || SystemInfo.isJdk6Above())
				return item;
			action.addPropertyChangeListener(new ItemSelectionListener(this, item));

			return item;
		}
		else
		{
			return host.createMenuItem(action);
		}
	}

	public JMenuItem getOrInsertItem(Action action, int position)
	{
		JMenuItem item = findItem(action);

		if(item == null)
		{
			item = createItem(action);

			if(item != null)
				insertItem(item, position);
		}

		return item;
	}

	public void insertItem(JMenuItem item, int position)
	{
		// Position may equal the item count, which appends, but not exceed it.
		if(getItemCount() < position)
			throw new IndexOutOfBoundsException("Insert index out of bounds." + getItemCount() + " < pos=" + position);

		if(isMenu())
		{
			//We have a JMenu as MenuGroup, so we add the items directly to the menu.
			JMenu menuItemMenu = (JMenu) menuItem;
			items.add(position, item);

			if(getItemCount() == 0)
				menuItemMenu.add(item);
			else
				menuItemMenu.insert(item, position);
		}
		else
		{
			int index = getPosition();

			if(index != -1)
			{
				//If we have no items in this group, and the separator is visible, make sure the separator is present.
				if(items.size() == 0 && separatorVisible)
				{
					// A separator goes directly after the last item unless exactly one component
					// already follows it; the first item then goes after that separator.
					if(menu.getMenuComponentCount() != index + 2)
					{
						menu.insertSeparator(index + 1);
						separator = (JSeparator) menu.getMenuComponent(index + 1);
                    }

					menu.insert(item, index + 2);
                }
				else
				{
					// Example: last item at 3 with a visible separator at 4, position 0 gives
					// index 5.
					menu.insert(item, index + position + 1 + (separatorVisible ? 1 : 0));
                }

				items.add(position, item);
			}
			else if(separatorVisible)
			{
				// Here index is -1, so the item goes to position itself, and the group stays above
				// a separator at the top of the menu.
				if(items.size() == 0)
				{
					//if it is empty and the menu is not, add a separator first
					if(menu.getMenuComponentCount() > 0)
					{
						menu.insertSeparator(0);
						separator = (JSeparator) menu.getMenuComponent(0);
                    }
					menu.insert(item, index + position + 1);
                }
				else
				{
					menu.insert(item, index + position + 1);
                }

				items.add(position, item);
            }
			else
			{
				menu.insert(item, index + position + 1);
				items.add(position, item);
            }
		}

		if(isMenu())
		{
			menuItem.setEnabled(true);
		}

		// apply icon placeholder
		if(getHost().isCustomMenuBar())
		{
			getHost().applyIconPlaceholders(getMenu());
		}
	}

	public void insertSeparator(int position)
	{
		if(getItemCount() < position)
			throw new IndexOutOfBoundsException("Insert index out of bounds." + getItemCount() + " < pos=" + position);

		if(isMenu())
		{
			//We have a JMenu as MenuGroup, so we add the items directly to the menu.
			JMenu menuItemMenu = (JMenu) menuItem;

			if(getItemCount() == 0)
				menuItemMenu.addSeparator();
			else
				menuItemMenu.insertSeparator(position);
		}
		else
		{
			int index = getPosition();

			if(index != -1)
			{
				//If we have no items in this group, and the separator is visible, make sure the separator is present.
				if(items.size() == 0 && separatorVisible)
				{
					if(menu.getMenuComponentCount() != index + 2)
					{
						menu.insertSeparator(index + 1);
						separator = (JSeparator) menu.getMenuComponent(index + 1);
                    }
					else
					{
						menu.insertSeparator(index + 2);
					}
                }
				else
				{
					menu.insertSeparator(index + position + 1 + (separatorVisible ? 1 : 0));
                }
			}
			else if(separatorVisible)
			{
				if(items.size() == 0)
				{
					//if it is empty and the menu is not, add a separator first
					if(menu.getMenuComponentCount() > 0)
					{
						menu.insertSeparator(0);
						separator = (JSeparator) menu.getMenuComponent(0);
                    }
					else
					{
						menu.insertSeparator(index + position + 1);
					}
                }
				else
				{
					menu.insertSeparator(index + position + 1);
                }
            }
			else
			{
				menu.insertSeparator(index + position + 1);
            }
		}

		//Enable this item, as it is no longer empty.
		if(isMenu())
		{
			menuItem.setEnabled(true);
		}
	}

	public JMenuItem getOrAddItem(Action action)
	{
		if(action != null)
		{
			JMenuItem item = findItem(action);

			if(item == null)
			{
				item = createItem(action);

				if(item != null)
					addItem(item);
			}

			return item;
		}
		else
		{
			return null;
		}
	}

	public void addItem(JMenuItem item)
	{
		insertItem(item, getItemCount());
	}

	public JMenuItem removeAction(Action action)
	{
		JMenuItem item = findItem(action);

		if(item != null)
			removeItem(item);

		return item;
	}

	public void removeItem(JMenuItem item)
	{
		if(isMenu())
		{
			JMenu menu = (JMenu) menuItem;

			if(items.size() > 0)
			{
				items.remove(item);

				if(menu.getMenuComponentCount() > 0)
				{
					menu.remove(item);
                }

				if(items.size() == 0)
				{
					this.getLastItem().setEnabled(false);
                }
			}
		}
		else
		{
			int index = getPosition();
			if(index != -1)
			{
				if(items.size() > 0)
				{
					items.remove(item);
					menu.remove(item);

					// Once the last item is gone, the group's separator is removed with it.
					if(items.size() == 0)
					{
						if(separatorVisible)
						{
							if(separator != null)
							{
								menu.remove(separator);
								separator = null;
							}
						}
					}
				}
	        }
			else
			{
				items.remove(item);
				menu.remove(item);

				if(separatorVisible)
				{
					if(items.size() == 0)
					{
						if(separator != null)
						{
							menu.remove(separator);
							separator = null;
						}
					}
				}
	        }
		}

		if(isMenu())
		{
			this.menuItem.setEnabled(items.size() != 0);
		}

		// apply icon placeholder
		if(getHost().isCustomMenuBar())
		{
			getHost().applyIconPlaceholders(getMenu());
		}
	}

	public JMenuItem[] removeAllItems()
	{
		// Iterate over a copy, because removeItem changes the list.
		JMenuItem[] items = getItems();

		for (JMenuItem item : items)
		{
			removeItem(item);
		}

		return items;
	}

	public int compareByPosition(MenuGroup other)
	{
		// Groups that are not installed report -1 and so sort before installed ones.
		return new Integer(this.getPosition()).compareTo(new Integer(other.getPosition()));
	}

	public int compareTo(Object o)
	{
		MenuGroup other = (MenuGroup) o;

		return compareByPosition(other);
	}
}
