/*
 * Handles mouse input on the special rows of the filter list. Presses on the custom row or on an
 * item row are consumed. Clicks open the custom filter dialog, or apply an item as the field's
 * filter, clearing the filter when the item does not apply to the field's type and the button's
 * selected values.
 */
package com.jidesoft.pivot;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.GridComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class PivotListMouseListener extends MouseAdapter {
    final JList list;
    final PivotFilterList owner;

    PivotListMouseListener(PivotFilterList owner, JList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Row 1 is the custom row when customEnabled. Consuming the press marks it for listeners
        // notified later, since this listener is inserted first.
        if (owner.customEnabled && list.getCellBounds(1, 1).contains(e.getPoint())) {
            e.consume();
        }

        if (owner.items == null || owner.items.length <= 0) {
            return;
        }

        // Item i sits at row offset + i. The loop stops at the list's size, so getCellBounds is
        // never asked for a row past the end.
        for (int i = 0, index = owner.offset, count = list.getModel().getSize(); i < owner.items.length; i++, index++) {
            if (index >= count) {
                break;
            }
            if (list.getCellBounds(index, index).contains(e.getPoint())) {
                e.consume();
                break;
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner.customEnabled && list.getCellBounds(1, 1).contains(e.getPoint())) {
            owner.owner.showCustomFilterDialog(owner.column, owner.filterValues);
            e.consume();
        }

        if (owner.items == null || owner.items.length <= 0) {
            return;
        }

        int size = list.getModel().getSize();
        for (int i = 0, index = owner.offset; i < owner.items.length; i++, index++) {
            if (index >= size) {
                break;
            }
            if (list.getCellBounds(index, index).contains(e.getPoint())) {
                GridComponent h = owner.items[i];
                if (h.isApplicable(null, owner.column.getType(), owner.owner.getSelectedValues())) {
                    owner.column.setFilter(h);
                }
                else {
                    owner.column.setFilter((Filter) null);
                }
                e.consume();
                break;
            }
        }
    }
}
