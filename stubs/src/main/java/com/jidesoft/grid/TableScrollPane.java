// Stand-in for JIDE's closed TableScrollPane (not served by any registry): the scroll pane of a main table with row header and row footer tables, as the "TableScrollPane.Parent" client property.
package com.jidesoft.grid;

public interface TableScrollPane extends MultiTableScrollPane {
}
