// Stand-in for the JIDE model that shows a flat table model as a tree grouped by some of its columns, which no registry serves: nothing here makes one, so only the type and the group column members that SortableTableHeaderPainter reads.
package com.jidesoft.grid;

public abstract class TreeModelWrapper {

    public abstract int getGroupColumnCount();

    public abstract int getGroupColumnSortOrder(int index);
}
