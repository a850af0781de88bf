package com.jidesoft.grid;

/**
 * Implements SelectionHandler and forwards cell selection events to a <code>SelectionModelGroup</code>.
 * Once a change is no longer adjusting and its source is a <code>SelectionModelAware</code> whose
 * selection is not suspended, the source is passed to <code>clearSelections</code> of the group.
 */
class GridSelectionForwarder implements SelectionHandler
{
	final SelectionModelGroup target;
	GridSelectionForwarder(SelectionModelGroup target){
		this.target = target;
	}

	public void valueChanged(SelectionEvent s)
	{
        // Only a finished change from a SelectionModelAware source reaches the group; adjusting
        // events and other sources are ignored.
        if(!s.getValueIsAdjusting() && s.getSource() instanceof SelectionModelAware){
        	SelectionModelAware requester = (SelectionModelAware)s.getSource();
        	boolean suspended = requester.isAdjusting();
			// A suspended source leaves the group untouched.
			if (!suspended){
				target.clearSelections(s.getSource());
			}
        }
	}
}
