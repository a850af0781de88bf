// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as LongCellEditor: edits a Long as text through the registered converter.
package com.jidesoft.grid;

public class LongCellEditor extends TextFieldCellEditor {
    public LongCellEditor() {
        super(Long.class);
    }
}
