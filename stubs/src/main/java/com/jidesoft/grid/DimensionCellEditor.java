// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as DimensionCellEditor: edits a Dimension as text through the registered Dimension converter.
package com.jidesoft.grid;

public class DimensionCellEditor extends TextFieldCellEditor {
    public DimensionCellEditor() {
        super(java.awt.Dimension.class);
    }
}
