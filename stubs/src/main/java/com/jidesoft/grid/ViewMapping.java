// Stand-in for the JIDE interface of table models that show the rows of another model in another order or filtered, which no registry serves.
package com.jidesoft.grid;

public interface ViewMapping {
    /** The row of the wrapped model shown at the view row, or -1. */
    int toModelRow(int viewRow);

    /** The view row showing the row of the wrapped model, or -1. */
    int toViewRow(int modelRow);
}
