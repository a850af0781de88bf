// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as FontCellEditor: edits a long (its registration) as text through the registered converter.
package com.jidesoft.grid;

public class FontCellEditor extends TextFieldCellEditor {
    public FontCellEditor() {
        super(long.class);
    }
}
