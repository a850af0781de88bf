// Stand-in for JIDE's pivot sorter type (closed JIDE code): the order of a field's values; callers only hold it.
package com.jidesoft.pivot;

public interface PivotSorter {
}
