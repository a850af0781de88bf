// Stand-in for JIDE's closed TableSplitPane (not served by any registry): split table panes, as the "TableSplitPane.Parent" client property.
package com.jidesoft.grid;

public interface TableSplitPane {
    TableScrollPane[] getTableScrollPanes();
}
