/*
 * Renders list cells by converting each value to text with the ObjectConverter, using no context,
 * and handing that String to the delegate renderer, which then draws it with its usual selection
 * and focus styling.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.converter.ObjectConverter;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ConverterListCellRenderer implements ListCellRenderer {
    private final ListCellRenderer delegate;
    private final ObjectConverter converter;

    public ConverterListCellRenderer(ListCellRenderer delegate, ObjectConverter converter) {
        this.delegate = delegate;
        this.converter = converter;
    }

    public java.awt.Component getListCellRendererComponent(JList jList, Object object, int index, boolean isSelected, boolean cellHasFocus) {
        String converted = converter.toString(object, null);
        return delegate.getListCellRendererComponent(jList, converted, index, isSelected, cellHasFocus);
    }
}
