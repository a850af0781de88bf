/*
 * Renderer that turns Localizable items into display strings for the owner's locale, passes the
 * result through the converter's toString, and lets the wrapped renderer draw it.
 */
package com.jidesoft.filter;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LocalizedListCellRenderer
        implements ListCellRenderer {
    final ListCellRenderer delegate;
    final LocaleObjectConverter formatter;
    final LocalizedComboBox owner;

    LocalizedListCellRenderer(LocalizedComboBox owner, ListCellRenderer delegate, LocaleObjectConverter formatter) {
        this.owner = owner;
        this.delegate = delegate;
        this.formatter = formatter;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if ((!FilterFlags.bypass) && value instanceof Localizable) {
            value = ((Localizable) value).toDisplayString(owner.getLocale());
        }
        // Every value, localized or not, goes through formatter with null as its second argument,
        // so the delegate always receives a string from it.
        return delegate.getListCellRendererComponent(list, formatter.toString(value, null), index, isSelected, cellHasFocus);
    }
}
