// Stand-in for JIDE's closed page model contract (not served by any registry): shows one page of the rows of the model it wraps.
package com.jidesoft.grid;

public interface PageModel extends ActualModelSource {
    /** The view row of a row of the wrapped model, or -1 when it is not on the page. */
    int toViewRow(int actualRow);

    /** The row of the wrapped model shown at a view row. */
    int toActualRow(int viewRow);
}
