// Stand-in for the JIDE Grids interface of renderer components that redo their own look after their properties were changed back.
package com.jidesoft.grid;

public interface RefreshableComponent {
    void refresh();
}
