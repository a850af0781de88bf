// Stand-in for JIDE's closed ValueRenderer (not served by any registry): a list cell renderer showing field values as the text their converter gives.
package com.jidesoft.pivot;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

public class ValueRenderer extends DefaultListCellRenderer {
    private final Class valueClass;
    private ConverterContext converterContext;

    public ValueRenderer(Class valueClass) {
        this.valueClass = valueClass;
    }

    public Class getValueClass() {
        return valueClass;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public String convert(Locale locale, Object object, Class modelClass, ConverterContext context) {
        return ObjectConverterManager.toString(object, modelClass == null ? valueClass : modelClass, context);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object text = value instanceof String ? value : convert(list.getLocale(), value, valueClass, converterContext);
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
