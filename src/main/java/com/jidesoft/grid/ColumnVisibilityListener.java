/*
 * A Filter that also receives hide and show requests keyed by model column index.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

public interface ColumnVisibilityListener extends Filter {
    public void hideColumn(int modelIndex);

    public void showColumn(int modelIndex);
}
