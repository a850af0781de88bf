// Stand-in for JIDE's closed row wrapper contract (not served by any registry): a row that stands for another row.
package com.jidesoft.grid;

public interface RowWrapper {
    /** The row this one wraps. */
    ExpandableRow unwrap();
}
