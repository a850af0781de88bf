/*
 * Groupable table header type for pivot tables, adding nothing to its parent.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.GroupableTableHeader;

public class PivotTableHeader extends GroupableTableHeader {
}
