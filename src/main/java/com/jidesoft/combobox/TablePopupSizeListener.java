/*
 * A table model listener that, on any change, clears the panel's explicit preferred size and then
 * has the panel recompute its preferred height.
 */
package com.jidesoft.combobox;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TablePopupSizeListener implements TableModelListener {
    final TablePopupPanel popup;

    TablePopupSizeListener(TablePopupPanel panel) {
        popup = panel;
    }

    public void tableChanged(TableModelEvent event) {
        popup.setPreferredSize(null);
        popup.updatePreferredHeight();
    }
}
