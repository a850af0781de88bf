// Stand-in for JIDE Grids' EnumCellRenderer: shows a value by the name its EnumConverter gives it.
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EnumCellRenderer extends DefaultTableCellRenderer {
    private final EnumConverter converter;
    private final EditorContext editorContext;

    public EnumCellRenderer(EnumConverter converter) {
        this.converter = converter;
        this.editorContext = new EditorContext(converter.getName());
    }

    /** The editor context named after the converter, to register this renderer under. */
    public EditorContext getEditorContext() {
        return editorContext;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, converter.toString(value, converter.getContext()), isSelected, hasFocus, row, column);
    }
}
