/*
 * List renderer that shows Localizable items by their display string in the owner combo box's
 * locale, and renders every other value exactly as DefaultListCellRenderer does.
 */
package com.jidesoft.filter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class DefaultLocalizedListCellRenderer
        extends DefaultListCellRenderer {
    final LocalizedComboBox owner;

    DefaultLocalizedListCellRenderer(LocalizedComboBox owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if ((!FilterFlags.bypass) && value instanceof Localizable) {
            // The locale is read from the owner on each call, so a locale change shows at the next
            // repaint.
            value = ((Localizable) value).toDisplayString(owner.getLocale());
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
