package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This listener is used to refresh the registered cell editors after the L&F change.
 */
final class LookAndFeelChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the lookAndFeel property triggers a refresh; other UIManager property changes are
        // ignored.
        if ("lookAndFeel".equals(evt.getPropertyName())) {
            CellEditorManager.refresh();
        }
    }
}
