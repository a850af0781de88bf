// Stand-in for JIDE's default mouse handler of a list popup panel (closed JIDE code): the selection follows the mouse and a release on an item commits it.
package com.jidesoft.combobox;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class TreeModelWrapper extends MouseInputAdapter {
    final ComboPopupOwner popup;

    protected TreeModelWrapper(ComboPopupOwner popup) {
        this.popup = popup;
    }

    /** In a single-selection popup, a left release on an item commits that item. */
    @Override
    public void mouseReleased(MouseEvent e) {
        JList list = popup.list;
        if (list == null || e.getSource() != list || !SwingUtilities.isLeftMouseButton(e) || !popup.isSingleSelection()) {
            return;
        }
        int index = list.locationToIndex(e.getPoint());
        if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
            popup.commitValue(list.getModel().getElementAt(index));
        }
    }

    /** In an auto-select popup the item under the mouse is selected, marked as a rollover selection. */
    @Override
    public void mouseMoved(MouseEvent e) {
        JList list = popup.list;
        if (list == null || e.getSource() != list || !popup.isSingleSelection() || !popup.isAutoSelect()) {
            return;
        }
        int index = list.locationToIndex(e.getPoint());
        if (index >= 0 && index != list.getSelectedIndex()) {
            list.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.TRUE);
            try {
                list.setSelectedIndex(index);
            } finally {
                list.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.FALSE);
            }
        }
    }
}
