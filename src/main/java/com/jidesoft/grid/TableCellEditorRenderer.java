/*
 * Combines TableCellEditor and TableCellRenderer in one object. It adds one step that creates a
 * component for a table cell and another that configures an existing component with a value, three
 * flags and two indices.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface TableCellEditorRenderer
        extends TableCellEditor, TableCellRenderer {
    public abstract Component createTableCellEditorRendererComponent(JTable table, int row, int column);

    public abstract void configureTableCellEditorRendererComponent(JTable table, Component component, boolean flag, Object obj, boolean flag1, boolean flag2, int i, int j);
}
