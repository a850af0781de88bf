/*
 * Listens for property changes and, on the lookAndFeel property, updates the UI of every
 * registered table cell renderer.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class LookAndFeelListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
        if ("lookAndFeel".equals(evt.getPropertyName())) {
            TableCellRendererManager.refreshRenderers();
        }
    }
}
