/*
 * Shows combo-box items as the owning editor formats them, then hands that text to the wrapped
 * renderer for painting.
 */
package com.jidesoft.filter;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ConvertingListCellRenderer implements ListCellRenderer {
    final ListCellRenderer delegate;
    final FilterValueEditor owner;

    ConvertingListCellRenderer(FilterValueEditor valueEditor, ListCellRenderer listCellRenderer) {
        this.owner = valueEditor;
        this.delegate = listCellRenderer;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // formatValue maps null and "(Empty)" to the localized null text, and uses the component
        // type when the value class is an array.
        return delegate.getListCellRendererComponent(list, owner.formatValue(value, true), index, isSelected, cellHasFocus);
    }
}
