// Stand-in for JIDE's closed PivotGroupElement (not served by any registry): the axis path of a group (the first values of a key), sorted by its priority.
package com.jidesoft.pivot;

import java.util.List;

public class PivotGroupElement extends PivotAxisElement {
    private int sortPriority;

    public PivotGroupElement(List elements) {
        super(elements);
    }

    public int getSortPriority() {
        return sortPriority;
    }

    public void setSortPriority(int sortPriority) {
        this.sortPriority = sortPriority;
    }
}
