/*
 * List cell renderer that lets a delegate build the cell component, then hands that same component
 * to the combo box's decorateCellRenderer, which adjusts it in place before it is returned.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.jidesoft.combobox.ComboBoxBase;

public class DecoratedCellRenderer implements ListCellRenderer {
    ListCellRenderer delegate;
    ComboBoxBase filter;

    public DecoratedCellRenderer(ListCellRenderer delegate, ComboBoxBase comboBox) {
        this.delegate = delegate;
        filter = comboBox;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Decoration runs after the delegate, so it can override anything the delegate set.
        filter.decorateCellRenderer(component, value, index, isSelected, cellHasFocus);
        return component;
    }
}
