/*
 * Column model listener that keeps a pivot group header laid out and sized in step with column
 * margin changes; the other four column model events are ignored.
 */
package com.jidesoft.pivot;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMarginListener implements TableColumnModelListener {
    final PivotPane table;

    final PivotGroup header;

    ColumnMarginListener(PivotPane table, PivotGroup header) {
        this.table = table;
        this.header = header;
    }

    public void columnMarginChanged(ChangeEvent e) {
        // Invalidating first makes doLayout lay the header's children out again for the new
        // margins.
        header.invalidate();
        header.doLayout();

        // With auto-resize off, the header is resized only when it has no columns and already has
        // a positive width; with auto-resize on, it is always resized.
        if (!table.isColumnAutoResize()) {
            int columnCount = header.getColumnCount();
            if (columnCount == 0)
                if (header.getWidth() > 0)
                    header.updateSize();
        }
        else {
            header.updateSize();
        }
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
