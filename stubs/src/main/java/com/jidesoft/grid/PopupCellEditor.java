// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as PopupCellEditor: edits a Short (its registration) as text through the registered converter.
package com.jidesoft.grid;

public class PopupCellEditor extends TextFieldCellEditor {
    public PopupCellEditor() {
        super(Short.class);
    }
}
