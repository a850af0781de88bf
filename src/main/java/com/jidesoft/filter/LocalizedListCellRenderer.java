package com.jidesoft.filter;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Wraps another renderer and gives it text instead of the raw value. Localizable values are
 * resolved in the owner's locale first.
 */
class LocalizedListCellRenderer
        implements ListCellRenderer {
    final ListCellRenderer delegate;
    final LocaleObjectConverter formatter;
    final LocalizedComboBox owner;

    LocalizedListCellRenderer(LocalizedComboBox localizedcombobox1, ListCellRenderer listcellrenderer, LocaleObjectConverter localeobjectconverter) {
        owner = localizedcombobox1;
        delegate = listcellrenderer;
        formatter = localeobjectconverter;
    }

    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
        if ((!FilterFlags.bypass) && obj instanceof Localizable) {
            obj = ((Localizable) obj).toDisplayString(owner.getLocale());
        }
        // The formatter turns every value, including null, into a string before the delegate sees
        // it.
        return delegate.getListCellRendererComponent(jlist, formatter.toString(obj, null), i, flag, flag1);
    }
}
