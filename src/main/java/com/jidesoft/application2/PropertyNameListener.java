/*
 * Watches data model property changes and reacts only to Name and Dirty. When the owner's owner
 * has a menu updater, it hands that updater the full current action list. Otherwise it copies a
 * new Name onto the matching window menu action, and Dirty changes are ignored.
 */
package com.jidesoft.application2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.jidesoft.application.DataModel;
import com.jidesoft.app.action.WindowMenuAction;

class PropertyNameListener implements PropertyChangeListener
{
	final WindowMenuModelListener owner;
	
	PropertyNameListener (WindowMenuModelListener owner)
	{
		this.owner = owner;
	}
	
	public void propertyChange (PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals ("Name") 
		||  evt.getPropertyName().equals ("Dirty"))
		{			
			if (owner.owner.menuUpdater != null)
			{
				// Having an updater takes precedence: the whole list is refreshed and the
				// per-action rename below is skipped.
				owner.owner.menuUpdater.updateActions (owner.owner.getActions());
				return;
			}

			if (evt.getPropertyName().equals ("Name"))
			{
				// The cast assumes the event source is a DataModel.
				DataModel model = (DataModel) evt.getSource();
				WindowMenuAction action = owner.owner.getAction (model);
				// A model with no window menu action is ignored.
				if (action == null)
					return;
										
				action.putValue ("Name", evt.getNewValue());								
			}
		}
	}
}
