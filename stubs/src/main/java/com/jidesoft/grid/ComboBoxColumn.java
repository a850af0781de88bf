// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as ComboBoxColumn: edits a Font (its registration) as text through the registered Font converter.
package com.jidesoft.grid;

public class ComboBoxColumn extends TextFieldCellEditor {
    public ComboBoxColumn() {
        super(java.awt.Font.class);
    }
}
