// Stand-in for JIDE's closed RangeListSelectionModel (not served by any registry): a check-box list selection model that knows the range of rows [offset, lastIndex) holding the filter entries, before the values.
package com.jidesoft.grid;

import com.jidesoft.swing.CheckBoxListSelectionModel;

public class RangeListSelectionModel extends CheckBoxListSelectionModel {
    private final int offset;
    private final int lastIndex;

    public RangeListSelectionModel(int offset, int lastIndex) {
        this.offset = offset;
        this.lastIndex = lastIndex;
    }

    public int getOffset() {
        return offset;
    }
}
