// Stand-in for JIDE's closed sortable model contract (not served by any registry): the comparator context a column sorts with.
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;

public interface ComparatorContextProvider {
    ComparatorContext getComparatorContext(int column);
}
