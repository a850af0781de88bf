// Stand-in for JIDE Grids' ObjectCellRenderer: shows any value as the text its converter gives.
package com.jidesoft.grid;

public class ObjectCellRenderer extends ContextSensitiveCellRenderer {
    public ObjectCellRenderer() {
        super();
    }
}
