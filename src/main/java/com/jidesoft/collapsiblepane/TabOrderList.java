/*
 * A check-box list for the order dialog that reports a preferred viewport width of at least 200
 * pixels.
 */
package com.jidesoft.collapsiblepane;

import com.jidesoft.swing.CheckBoxList;

import java.awt.Dimension;

import javax.swing.ListModel;

class TabOrderList extends CheckBoxList {
	TabOrderList(TabOrderDialog dialog, ListModel model) {
		super(model);
		this.dialog = dialog;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension superSize = super.getPreferredScrollableViewportSize();
		// Only the width is raised: 150 becomes 200, 260 stays, and the height is left unchanged.
		if (superSize.width < 200) {
			superSize.width = 200;
		}
		return superSize;
	}

	final TabOrderDialog dialog;

}
