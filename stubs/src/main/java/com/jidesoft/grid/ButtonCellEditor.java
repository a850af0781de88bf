// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as ButtonCellEditor: edits a Double (its registration) as text through the registered converter.
package com.jidesoft.grid;

public class ButtonCellEditor extends TextFieldCellEditor {
    public ButtonCellEditor() {
        super(Double.class);
    }
}
