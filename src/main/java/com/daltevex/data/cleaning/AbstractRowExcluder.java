package com.daltevex.data.cleaning;

import com.daltevex.data.row.RowModel;

/**
 * Decides for each row of a data model whether cleaning drops it. init is called before a pass
 * over the rows.
 */
public abstract class AbstractRowExcluder {

    public void init() {
    }

    public abstract boolean exclude(RowModel rowModel);

    public abstract boolean exclude(int rowIndex);
}
