// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as IntegerCellEditor: edits an Integer as text through the registered converter.
package com.jidesoft.grid;

public class IntegerCellEditor extends TextFieldCellEditor {
    public IntegerCellEditor() {
        super(Integer.class);
    }
}
