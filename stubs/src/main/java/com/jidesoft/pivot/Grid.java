// Stand-in for JIDE's closed Grid (not served by any registry): a grid of cells that a cell style is asked for.
package com.jidesoft.pivot;

public interface Grid {
    int getRowCount();

    int getColumnCount();
}
