// Stand-in for the JIDE Grids listener told when a cell style is put on a renderer component and when it is taken off again.
package com.jidesoft.grid;

import java.awt.Component;
import java.util.EventListener;

public interface CellStyleListener extends EventListener {
    void cellStyleApplied(int row, int column, Component component, CellStyle style);

    void cellStyleRestored(int row, int column, Component component);
}
