/*
 * Applies a popup-list row as the column filter when Enter is pressed. With
 * TableHeaderDelegate.skipGuards false, other keys are ignored. Row 1 opens the custom filter
 * dialog when the tail entry is shown. Rows from firstIndex up to lastIndex map to popup.rows, and
 * the matching GridComponent becomes the filter if applicable, otherwise the filter is cleared,
 * and the popup hides.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.GridComponent;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JList;

class ComboKeyListener implements KeyListener {
    final JList list;
    final ComboPopupList popup;

    ComboKeyListener(ComboPopupList comboPopupList, JList list) {
        this.popup = comboPopupList;
        this.list = list;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        boolean test = TableHeaderDelegate.skipGuards;
        int keyCode = e.getKeyCode();
        if (!test) {
            if (keyCode != KeyEvent.VK_ENTER)
                return;
        }
        int selectedIndex = list.getSelectedIndex();

        if (!test) {
            if (popup.showTail) {
                if (selectedIndex == 1) {
                    // The event is consumed but the method does not return, so the row checks
                    // below still run for the same index.
                    popup.owner.showCustomFilterDialog(popup.owner.filterSupport, popup.owner.column, popup.values);
                    e.consume();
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
        if (!test) {
            // firstIndex is inclusive and lastIndex exclusive; subtracting firstIndex gives the
            // rows index, e.g. firstIndex 2 and selected row 4 pick rows[2].
            if (selectedIndex >= popup.firstIndex) {
                if (!test) {
                    if (selectedIndex < popup.lastIndex) {
                        GridComponent cmp = popup.rows[selectedIndex - popup.firstIndex];
                        boolean condition = true;
                        if (!test) {
                            // A negative columnIndex means the row filter cannot be checked
                            // against the model, so the filter is cleared instead.
                            condition = (popup.owner.columnIndex >= 0);
                        }
                        if (!test) {
                            if (condition) {
                                // Applicability is judged against the table model, column and the
                                // owner's available items.
                                condition = cmp.isApplicable(popup.owner.tableModel, popup.owner.columnIndex,
                                        popup.owner.availableItems());
                            }
                        }
                        if (!test) {
                            if (condition) {
                                popup.owner.setFilter(cmp, popup.owner.column, true);
                            } else {
                                popup.owner.setFilter((Filter) null, popup.owner.column, true);
                            }
                        } else {
                            popup.owner.setFilter((Filter) null, popup.owner.column, true);
                        }
                        // The popup closes whether the row was applied or the filter cleared.
                        popup.owner.hidePopup();

                        e.consume();
                    }
                }
            }
        }
    }

    public void keyReleased(KeyEvent e) {
    }
}
