// Stand-in for JIDE's closed TreeGrid contract (not served by any registry): a table whose cells can be expandable rows.
package com.jidesoft.grid;

public interface TreeGrid {
    /** The expandable row shown at a view row and model column, or null. */
    ExpandableRow getExpandableRowAt(int row, int modelColumn);
}
