// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as FileCellEditor: edits an Integer (its registration, under IntegerEditorVariant.CONTEXT) as text.
package com.jidesoft.grid;

public class FileCellEditor extends TextFieldCellEditor {
    public FileCellEditor() {
        super(Integer.class);
    }
}
