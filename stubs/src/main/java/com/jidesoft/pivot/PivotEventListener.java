// Stand-in for JIDE's closed PivotEventListener (not served by any registry): a listener to the events of a pivot data model.
package com.jidesoft.pivot;

import java.util.EventListener;

public interface PivotEventListener extends EventListener {
    void handleEvent(PivotEvent event);
}
