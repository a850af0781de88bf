// Stand-in for JIDE Grids' integer cell renderer: right-aligned numbers, registered under its own editor context.
package com.jidesoft.grid;

public class IntegerCellRenderer extends NumberCellRenderer {
    public static final EditorContext INTEGER_TYPE = new EditorContext("Integer");

    public IntegerCellRenderer() {
        super();
        setType(Integer.class);
    }
}
