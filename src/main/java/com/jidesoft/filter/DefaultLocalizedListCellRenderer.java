package com.jidesoft.filter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Default renderer that shows Localizable values as their display text in the owner's current
 * locale. Other values render unchanged.
 */
class DefaultLocalizedListCellRenderer
        extends DefaultListCellRenderer {
    final LocalizedComboBox owner;

    DefaultLocalizedListCellRenderer(LocalizedComboBox localizedcombobox1) {
        super();
        owner = localizedcombobox1;
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
        if ((!FilterFlags.bypass) && obj instanceof Localizable) {
            obj = ((Localizable) obj).toDisplayString(owner.getLocale());
        }
        return super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
    }
}
