// Stand-in for JIDE's closed PivotTableModelWrapper (not served by any registry): the wrapper of a column-typed table model that a pivot table shows once configured.
package com.jidesoft.pivot;

import javax.swing.table.TableModel;

import com.jidesoft.grid.TableModelWrapper;

public class PivotTableModelWrapper extends TableModelWrapper {
    public PivotTableModelWrapper(TableModel model) {
        super(model);
    }
}
