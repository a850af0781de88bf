// Stand-in for JIDE's closed header-menu customizer contract of the auto-resize actions (not served by any registry): the default resize settings and minimum column widths.
package com.jidesoft.grid;

public interface ColumnChooserMenuCustomizer {
    /** Whether the header is measured too, unless the table says otherwise. */
    boolean getAutoResizeAll();

    /** Whether only visible rows are measured, unless the table says otherwise. */
    boolean getAutoResize();

    /** Minimum widths by view column, or null. */
    int[] getHiddenColumns();
}
