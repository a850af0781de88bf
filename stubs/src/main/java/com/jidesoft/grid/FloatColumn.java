// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as FloatColumn: edits a Float (its registration) as text through the registered converter.
package com.jidesoft.grid;

public class FloatColumn extends TextFieldCellEditor {
    public FloatColumn() {
        super(Float.class);
    }
}
