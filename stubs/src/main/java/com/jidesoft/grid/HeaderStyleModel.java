// Stand-in for the JIDE Grids table model that sets how each column's header text wraps and how wide it wants to be; a value below 1 leaves the label's own.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface HeaderStyleModel extends TableModel {
    int getRows(int column);

    int getMaxRows(int column);

    int getMinRows(int column);

    int getPreferredWidth(int column);
}
