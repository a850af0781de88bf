// Stand-in for JIDE's closed PivotGridTable (not served by any registry): a table of the pivot pane that shows one axis or the data.
package com.jidesoft.pivot;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PivotGridTable extends JTable {
    private HeaderStyle headerStyle;

    public PivotGridTable(TableModel model) {
        super(model);
    }

    public HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderStyle(HeaderStyle headerStyle) {
        this.headerStyle = headerStyle;
    }

    /** Drops what was cached about the spans of the cells. */
    public void invalidateCellSpanCache() {
        repaint();
    }
}
