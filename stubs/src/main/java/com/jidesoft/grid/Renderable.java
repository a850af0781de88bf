// Stand-in for JIDE Grids' Renderable: something that can bring its own cell renderer.
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

public interface Renderable {
    TableCellRenderer getCellRenderer();
}
