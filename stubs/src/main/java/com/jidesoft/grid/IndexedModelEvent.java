// Stand-in for JIDE's closed com.jidesoft.grid.IndexedModelEvent (not served by any registry): the event telling that the index of an indexed model changed.
package com.jidesoft.grid;

import java.util.EventObject;

public class IndexedModelEvent extends EventObject {
    public IndexedModelEvent(Object source) {
        super(source);
    }
}
