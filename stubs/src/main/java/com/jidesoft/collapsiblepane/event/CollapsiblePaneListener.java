// Stand-in for the JIDE listener com.jidesoft.collapsiblepane.event.CollapsiblePaneListener: told when a collapsible pane expands or collapses.
package com.jidesoft.collapsiblepane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {
    void paneExpanding(CollapsiblePaneEvent event);

    void paneExpanded(CollapsiblePaneEvent event);

    void paneCollapsing(CollapsiblePaneEvent event);

    void paneCollapsed(CollapsiblePaneEvent event);
}
