// Stand-in for JIDE Grids' CellEditorProvider: a factory that can hand out an editor for a given editor context.
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorProvider extends CellEditorFactory {
    CellEditor getCellEditor(EditorContext context);
}
