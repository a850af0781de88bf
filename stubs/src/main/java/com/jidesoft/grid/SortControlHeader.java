// Stand-in for the JIDE interface of table headers that can hold back header-click sorting, which no registry serves.
package com.jidesoft.grid;

public interface SortControlHeader {
    /** Whether this header controls sorting at all. */
    boolean isSortControlEnabled();

    /** Whether sorting by header clicks is held back now. */
    boolean isSortSuppressed();

    /** Whether a click sorts even while sorting is held back. */
    boolean isSortAlwaysOnClick();
}
