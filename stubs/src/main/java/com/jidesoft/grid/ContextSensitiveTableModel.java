// Stand-in for JIDE Grids' com.jidesoft.grid.ContextSensitiveTableModel: a table model that gives each cell its own class, converter and editor context.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.table.TableModel;

public interface ContextSensitiveTableModel extends TableModel {
    ConverterContext getConverterContextAt(int row, int column);

    EditorContext getEditorContextAt(int row, int column);

    Class getCellClassAt(int row, int column);
}
