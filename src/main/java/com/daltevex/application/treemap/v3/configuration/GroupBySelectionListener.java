/*
 * On every change to the group-by selection, reapplies the main panel's filters first, then
 * rebuilds the panel's combo-box rows from the new selection.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

class GroupBySelectionListener implements SelectionListener {
	final GroupByPanel panel;
	
	GroupBySelectionListener(GroupByPanel panel) {
		this.panel = panel;
	}
	
	public void selectionChanged(SelectionEvent e) {
        panel.mainPanel.applyFilters();
        panel.rebuildGroupByPanels();
	}
}
