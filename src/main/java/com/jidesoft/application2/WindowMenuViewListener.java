/*
 * Refreshes the owner's window menu actions when data views change state. Activation of an active
 * view refreshes for that view's data model. Normalizing or minimizing an active view refreshes
 * with a null model.
 */
package com.jidesoft.application2;

import com.jidesoft.application.DataModel;

class WindowMenuViewListener extends DataViewAdapter
{
	final ApplicationActionManager owner;
	
	WindowMenuViewListener (ApplicationActionManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void dataViewActivated (DataViewEvent e) 
	{ 
		// Activation events whose view is not active are ignored.
		if (!e.isActive())
			return;
		DataModel model = e.getApplication().getDataModel (e.getDataView());
		owner.refreshActions (model);
	}
	
	@Override
	public void dataViewNormalized (DataViewEvent e) 
	{
		// Here no model is looked up; null is passed, cast so the call resolves to the DataModel
		// overload.
		if (e.isActive())
			owner.refreshActions ((DataModel) null);
	}
	
	@Override
	public void dataViewMinimized (DataViewEvent e) 
	{ 
		if (e.isActive())
			owner.refreshActions ((DataModel)  null);
	}			
}
