// Stand-in for the JIDE Grids cell editor that CellEditorManager creates as InsetsCellEditor: edits Insets as text through the registered Insets converter.
package com.jidesoft.grid;

public class InsetsCellEditor extends TextFieldCellEditor {
    public InsetsCellEditor() {
        super(java.awt.Insets.class);
    }
}
