// Stand-in for the JIDE cell-selection change event, which no registry serves: the selection model that changed and whether more changes follow.
package com.jidesoft.grid;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
    private final boolean valueIsAdjusting;

    public SelectionEvent(Object source, boolean valueIsAdjusting) {
        super(source);
        this.valueIsAdjusting = valueIsAdjusting;
    }

    public boolean getValueIsAdjusting() {
        return valueIsAdjusting;
    }
}
