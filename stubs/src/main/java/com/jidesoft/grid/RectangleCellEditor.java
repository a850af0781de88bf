// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as RectangleCellEditor: edits a Rectangle as text through the registered Rectangle converter.
package com.jidesoft.grid;

public class RectangleCellEditor extends TextFieldCellEditor {
    public RectangleCellEditor() {
        super(java.awt.Rectangle.class);
    }
}
