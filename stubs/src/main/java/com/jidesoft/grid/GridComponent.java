// Stand-in for JIDE's closed custom-filter contract (not served by any registry): a filter offered in a filter list, which says whether it applies to a column.
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

public interface GridComponent extends Filter {
    /** Whether this filter can be used for the given column type and values. */
    boolean isApplicable(Object context, Class type, Object[] values);
}
