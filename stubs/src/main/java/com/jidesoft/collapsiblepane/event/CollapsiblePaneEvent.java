// Stand-in for the JIDE event com.jidesoft.collapsiblepane.event.CollapsiblePaneEvent: a collapsible pane's expand/collapse state change (id 6099-6102).
package com.jidesoft.collapsiblepane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {
    public CollapsiblePaneEvent(Object source, int id) {
        super(source, id);
    }
}
