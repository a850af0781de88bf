// Stand-in for the JIDE grid table searchable (com.jidesoft.grid's TableSearchable over the open com.jidesoft.swing.TableSearchable), which no registry serves: also knows JideTable's non-contiguous cell selection.
package com.jidesoft.grid;

import javax.swing.JTable;

public class TableSearchable extends com.jidesoft.swing.TableSearchable {
    public TableSearchable(JTable table) {
        super(table);
    }

    /** True when the table is a JideTable that selects single cells freely. */
    public boolean isNonContiguousCellSelection() {
        return _component instanceof JideTable && ((JideTable) _component).isNonContiguousCellSelection();
    }
}
