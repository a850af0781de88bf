// Stand-in for the JIDE grid interface of things that give a value per row and column (com.jidesoft.grid.ValueProvider), which no registry serves.
package com.jidesoft.grid;

public interface ValueProvider {
    Object getValueAt(int row, int column);
}
