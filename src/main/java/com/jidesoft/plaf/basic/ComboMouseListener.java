/*
 * Mouse handling for the header filter popup list, inserted ahead of the list's other mouse
 * listeners. mousePressed only consumes presses on the tail entry (row 1) or on a grid-component
 * row starting at popup.firstIndex. mouseClicked then acts on them: the tail opens the custom
 * filter dialog. A grid row becomes the column filter when applicable to the column, or else the
 * filter is cleared, and the popup hides.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.GridComponent;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class ComboMouseListener extends MouseAdapter {
	final JList list;
	final ComboPopupList popup;

	ComboMouseListener(ComboPopupList comboPopupList, JList list) {
		popup = comboPopupList;
		this.list = list;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		boolean skipGuards = TableHeaderDelegate.skipGuards;

		if (!skipGuards) {
			if (popup.showTail) {
				Point p = e.getPoint();
				if (!skipGuards) {
					// Row 1 holds the custom filter entry whenever showTail is set.
					if (list.getCellBounds(1, 1).contains(p)) {
						e.consume();
					}
				}
			}
		}

		GridComponent[] components = popup.rows;
		if (!skipGuards) {
			if (components == null)
				return;
			components = popup.rows;
		}
		if (!skipGuards) {
			if (components.length <= 0) {
				return;
			}
		}
		// List rows from firstIndex are walked in step with popup.rows and stop at the end of the
		// list model, e.g. firstIndex 3, four rows, model size 5: only rows 3 and 4 are
		// hit-tested.
		int index = popup.firstIndex;
		int mx = list.getModel().getSize();
		Point p = null;

		for (int i = 0; i != popup.rows.length; ++i, ++index) {
			if (!skipGuards) {
				if (index >= mx)
					break;
			}
			p = e.getPoint();
			if (list.getCellBounds(index, index).contains(p)) {
				e.consume();
				break;
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		boolean test = TableHeaderDelegate.skipGuards;
		if (!test) {
			if (popup.showTail) {
				Point p = e.getPoint();
				if (!test) {
					if (list.getCellBounds(1, 1).contains(p)) {
						// No return follows, so the grid-row loop below still runs for this click.
						popup.owner.showCustomFilterDialog(popup.owner.filterSupport,
								popup.owner.column, popup.values);
						e.consume();
					}
				}
			}
		}
		GridComponent[] components = popup.rows;
		if (!test) {
			if (components == null)
				return;
			components = popup.rows;
		}
		if (!test) {
			if (components.length <= 0) {
				return;
			}
		}
		int count = list.getModel().getSize();
		// This local firstIndex tracks the list row while index tracks the matching position in
		// popup.rows.
		int firstIndex = popup.firstIndex;

        int index = 0;
        final int size = popup.rows.length;
		for (; index != size; index++, firstIndex++) {
            if (!test) {
                if (firstIndex >= count) {
                    break;
                }
            }
            Point p = e.getPoint();
			if (!test) {
				if (list.getCellBounds(firstIndex, firstIndex).contains(p)) {
					GridComponent cmp = popup.rows[index];
					boolean condition = true;
					if (!test) {
						// Same rule as the Enter key: without a valid model column the row cannot
						// apply and the filter is cleared.
						condition = (popup.owner.columnIndex >= 0);
					}
					if (!test) {
						if (condition) {
							condition = cmp.isApplicable(popup.owner.tableModel,
									popup.owner.columnIndex,
									popup.owner.availableItems());
						}
					}

					if (!test) {
						if (condition) {
							popup.owner.setFilter(cmp, popup.owner.column, true);
						} else {
							popup.owner.setFilter((Filter) null,
									popup.owner.column, true);
						}
					} else {
						popup.owner.setFilter((Filter) null,
								popup.owner.column,
								true);
					}
					popup.owner.hidePopup();
					e.consume();
					// Only the first row under the point is handled.
					break;
				}
			}

		}
	}
}
