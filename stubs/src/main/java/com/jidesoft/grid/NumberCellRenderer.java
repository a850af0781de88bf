// Stand-in for JIDE Grids' NumberCellRenderer: shows numbers as converted text, right-aligned.
package com.jidesoft.grid;

public class NumberCellRenderer extends ContextSensitiveCellRenderer {
    public NumberCellRenderer() {
        super();
        setHorizontalAlignment(RIGHT);
    }
}
