// Stand-in for JIDE's closed custom filter of a header filter list (not served by any registry): a filter that says whether it can be used for a column.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public interface CustomColumnFilter extends Filter {
    boolean canFilter(TableModel model, int column, Object[] values);
}
