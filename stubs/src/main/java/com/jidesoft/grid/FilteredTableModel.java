// Stand-in for JIDE's closed filtered table model contract (not served by any registry): a wrapper that keeps, per row object, whether its filters let it through.
package com.jidesoft.grid;

import java.util.Map;

import javax.swing.table.TableModel;

public interface FilteredTableModel extends TableModel, ActualModelSource {
    /** Row object to Boolean (kept or not), or null. */
    Map getRowStates();
}
