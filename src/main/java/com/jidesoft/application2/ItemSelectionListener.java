package com.jidesoft.application2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

class ItemSelectionListener implements PropertyChangeListener
{
	final JCheckBoxMenuItem checkBoxItem;
	final MenuGroup group;

	ItemSelectionListener(MenuGroup group, JCheckBoxMenuItem checkBoxItem)
	{
		this.group = group;
		this.checkBoxItem = checkBoxItem;
	}

	/**
	 * This method gets called when a bound property is changed.
	 *
	 * @param evt A PropertyChangeEvent object describing the event source
	 *            and the property that has changed.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Keeps the check box in step with the action's SELECTED_KEY. Only Boolean.TRUE selects
		// it; null or any other value clears it.
		if(evt.getPropertyName().equals(Action.SELECTED_KEY))
		{
			checkBoxItem.setSelected(((Action) evt.getSource()).getValue(Action.SELECTED_KEY) == Boolean.TRUE);
		}
	}
}
