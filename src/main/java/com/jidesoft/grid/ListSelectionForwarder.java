package com.jidesoft.grid;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements ListSelectionListener and forwards selection events to a <code>SelectionModelGroup</code>.
 * When the <code>valueChanged</code> method is called and the anchor of the source model is selected,
 * or the source is not a <code>ListSelectionModel</code>, the source is passed to
 * <code>clearSelections</code> of the group.
 */
class ListSelectionForwarder implements ListSelectionListener
{
	final SelectionModelGroup target;

	ListSelectionForwarder(SelectionModelGroup target)
	{
		this.target = target;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Get the model that notified us of the change.
		Object oSource = e.getSource();
		// Sources that are not list selection models always reach the group, with no anchor check.
		if (!(oSource instanceof ListSelectionModel))
		{
			target.clearSelections(e.getSource());
			return;
		}

		ListSelectionModel source = (ListSelectionModel) e.getSource();

		// If the anchor is not set or not selected, ignore
		int lastIndex = source.getAnchorSelectionIndex();
		// -1 means no anchor. A change that leaves the anchor unselected, such as a deselection,
		// does not reach the group.
		if (lastIndex == -1 || !source.isSelectedIndex(lastIndex))
			return;

		target.clearSelections(e.getSource());
	}
}
