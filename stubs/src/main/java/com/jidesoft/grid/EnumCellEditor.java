// Stand-in for JIDE Grids' EnumCellEditor: picks one of an EnumConverter's values in a combo box that shows the converter's names.
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class EnumCellEditor extends ListComboBoxCellEditor {
    private final EnumConverter converter;

    public EnumCellEditor(final EnumConverter converter) {
        super(converter.getObjects());
        this.converter = converter;
        getComboBox().setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, converter.toString(value, converter.getContext()), index, isSelected, cellHasFocus);
            }
        });
    }

    public EnumConverter getConverter() {
        return converter;
    }
}
