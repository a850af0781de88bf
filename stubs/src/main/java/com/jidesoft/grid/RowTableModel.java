// Stand-in for JIDE's closed row table model contract (not served by any registry): a table model whose rows are row objects under a root.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface RowTableModel extends TableModel {
    EditableRow getRowAt(int rowIndex);

    /** The index of a row, or -1 when it is not shown. */
    int getRowIndex(EditableRow row);

    /** The root row, which is not shown. */
    Object getRoot();
}
