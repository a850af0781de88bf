// Stand-in for JIDE's closed model contract that names a value type per column (not served by any registry).
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ValueTypeModel extends TableModel {
    /** The value type of a column of this model, or null. */
    Object getValueType(int column);
}
