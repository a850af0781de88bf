/*
 * Clears the field selection of PivotFieldButton components passed through the Handler callbacks
 * while leaving the owning button, fieldPanel, untouched; condition filters by type, action
 * deselects, and postAction does nothing.
 */
package com.jidesoft.pivot;

import java.awt.Component;

class ComponentSelectionHandler implements com.jidesoft.swing.JideSwingUtilities.Handler {
    final PivotFieldButton fieldPanel;

    final PivotDragHandler helper;

    ComponentSelectionHandler(PivotDragHandler helper, PivotFieldButton fieldPanel) {
        this.helper = helper;
        this.fieldPanel = fieldPanel;
    }

    /**
     * Only PivotFieldButton components are accepted.
     */
    public boolean condition(Component c) {
        if (c instanceof PivotFieldButton) {
            return true;
        }
        return false;
    }

    /**
     * Every field button except the owning one is deselected.
     */
    public void action(Component c) {
        if (!fieldPanel.equals(c)) {
            // The cast assumes condition has already accepted c, so any other component type
            // reaching here would throw ClassCastException.
            PivotFieldButton fieldPanel = (PivotFieldButton) c;
            fieldPanel.setFieldSelected(false);
        }
    }

    public void postAction(Component c) {
    }
}
