/*
 * Handles Enter in the filter list. The custom row opens the custom filter dialog. An item row
 * becomes the field's filter if it applies to the field's type and the button's selected values;
 * otherwise the filter is cleared.
 */
package com.jidesoft.pivot;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.GridComponent;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

class PivotListKeyHandler implements KeyListener {
    final JList list;
    final PivotFilterList owner;

    PivotListKeyHandler(PivotFilterList owner, JList list) {
        this.owner = owner;
        this.list = list;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                int index = list.getSelectedIndex();
                if (owner.customEnabled && index == 1) {
                    owner.owner.showCustomFilterDialog(owner.column, owner.filterValues);
                    e.consume();
                }

                // Rows from offset up to lastIndex are items, mapped as items[index - offset]; for
                // example, offset 2 and selected row 3 picks items[1].
                if (owner.items == null || owner.items.length <= 0 || index < owner.offset || index >= owner.lastIndex) {
                    return;
                }

                GridComponent h = owner.items[index - owner.offset];
                if (h.isApplicable(null, owner.column.getType(), owner.owner.getSelectedValues())) {
                    owner.column.setFilter(h);
                }
                else {
                    // The cast fixes which setFilter overload the null argument binds to.
                    owner.column.setFilter((Filter) null);
                }

                e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }
}
