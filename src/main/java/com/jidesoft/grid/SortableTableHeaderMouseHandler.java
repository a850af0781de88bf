/*
 * Mouse handler for a JTableHeader that turns left clicks into sort toggles. mousePressed stops
 * cell editing in the table, and in the editing table reported by a TableScrollPaneParent, then
 * records whether a column is being resized. mouseClicked reads that flag, so the click that ends
 * a resize does not sort. A click must pass a chain of guards: button, modifiers, resize cursor,
 * enabled table, sort suppression, sortable area, table type and flags, and column range. Only
 * then does toggleSort change the model's sort order and possibly scroll the selected row into
 * view. The guards are applied only when GridFlags.mode is 0.
 */
package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.JideSystemFlags;

/**
 * Mouse listener on a table header. A mouse press stops the cell editing of the table, a left click toggles the
 * sorting of the clicked column.
 */
public class SortableTableHeaderMouseHandler extends MouseInputAdapter {
    /**
     * Set on each press that gets past the guards, from header.getResizingColumn(). An early
     * return in mousePressed leaves the value from the previous press in place.
     */
    private boolean _resizing;

    /**
     * Returns early for consumed events, non-left buttons, control-presses when control-clicks are
     * ignored, sources that are not headers, disabled tables and headers whose enabled sort
     * control suppresses sorting. Otherwise it stops any pending edit before a following click can
     * reorder rows.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        boolean b = GridFlags.mode == 0;
        if (b) {
            if (e.isConsumed()) {
                return;
            }
        }

        if (b) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
        }

        if (b) {
            if (JideSystemFlags.isControlClickIgnored()) {
                if (b) {
                    if (e.isControlDown()) {
                        return;
                    }
                }
            }
            if (!(e.getSource() instanceof JTableHeader)) {
                return;
            }
        }

        JTableHeader header = (JTableHeader) e.getSource();
        if (b) {
            if (!header.getTable().isEnabled()) {
                return;
            }
            if (header instanceof SortControlHeader) {
                if (b) {
                    if (((SortControlHeader) header).isSortControlEnabled()) {
                        if (b) {
                            if (((SortControlHeader) header).isSortSuppressed()) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        JTable table = header.getTable();
        if (b) {
            // The boolean from stopCellEditing is ignored, so an editor that refuses to stop stays
            // active.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        }

        // The parent stored under this client property can report a different table that is
        // currently editing. That table's edit is stopped as well.
        Object clientProperty = table.getClientProperty("TableScrollPane.Parent");
        if (clientProperty instanceof TableScrollPaneParent) {
            JTable inplaceEditedTable = ((TableScrollPaneParent) clientProperty).getEditingTable();
            if (b) {
                if (inplaceEditedTable != null) {
                    inplaceEditedTable.getCellEditor().stopCellEditing();
                }
            }
            else if (inplaceEditedTable != null) {
                inplaceEditedTable.getCellEditor().stopCellEditing();
            }
        }
        
        _resizing = header.getResizingColumn() != null;
    }

    /**
     * Unlike mousePressed, this also drops Shift and Alt clicks, so those never sort. Control and
     * menu-shortcut clicks can still reach toggleSort unless control-clicks are ignored.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        boolean b = GridFlags.mode == 0;
        if (b) {
            if (e.isConsumed()) {
                return;
            }
        }

        if (b) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
        }

        if (b) {
            if (e.isShiftDown()) {
                return;
            }
        }

        if (b) {
            if (e.isAltDown()) {
                return;
            }
        }

        if (b) {
            if (JideSystemFlags.isControlClickIgnored()) {
                if (b) {
                    if (e.isControlDown()) {
                        return;
                    }
                }
            }

            if (!(e.getSource() instanceof JTableHeader)) {
                return;
            }
        }

        JTableHeader header = (JTableHeader) e.getSource();
        if (b) {
            // The east-west resize cursor means the pointer sits on a column border, where a click
            // belongs to resizing rather than sorting.
            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                return;
            }
        }

        if (b) {
            if (!header.getTable().isEnabled()) {
                return;
            }
        }

        if (b) {
            if (header instanceof SortControlHeader) {
                // When the header sorts on every click, sort suppression is not checked at all.
                if (!((SortControlHeader) header).isSortAlwaysOnClick()) {
                    if (((SortControlHeader) header).isSortControlEnabled()) {
                        if (((SortControlHeader) header).isSortSuppressed()) {
                            return;
                        }
                    }
                }
            }
            // ExtendedTableHeader can report points of the header that are not sortable. A click
            // there is dropped.
            if (header instanceof ExtendedTableHeader) {
                boolean result = ((ExtendedTableHeader) header).isSortableAt(e.getPoint());
                if (!result) {
                    return;
                }
            }
        }

        JTable table = header.getTable();
        if (b) {
            if (!(table instanceof SortableTable)) {
                return;
            }
        }

        SortModel sorter = ((SortableTable) table).getSortableTableModel();

        if (b) {
            if (!((SortableTable) table).isSortable()) {
                return;
            }
        }

        if (b) {
            // Set by the press that began this click, so releasing a column drag-resize never
            // toggles a sort.
            if (_resizing) {
                return;
            }
        }
        if (b) {
            if (!((SortableTable) table).isSortingEnabled()) {
                return;
            }
        }

        // columnAtPoint gives -1 outside any column. The view index is then range-checked and
        // mapped to the model index. For example, view column 2 holding model column 0 after a
        // column drag becomes 0.
        int column = header.columnAtPoint(e.getPoint());
        if (b) {
            if (column < 0) {
                return;
            }
        }
        if (b) {
            if (column >= table.getColumnCount()) {
                return;
            }
        }
        column = table.convertColumnIndexToModel(column);

        // Whether the menu shortcut key is held is passed on as modifierDown. Its effect is
        // decided by toggleSortOrder.
        toggleSort(table, sorter, column, JideSwingUtilities.isMenuShortcutKeyDown(e));
    }

    /**
     * Overridable step that changes the sort order first and only then scrolls the selected row
     * back into view, because the toggle can move it. A SortableTable can opt out of the scroll
     * through isEnsureSelectedRowVisibleOnTogglingSort. Any other table always gets the scroll.
     */
    protected void toggleSort(JTable table, SortModel sorter, int column, boolean modifierDown) {
        boolean b = GridFlags.mode == 0;
        sorter.toggleSortOrder(column, modifierDown);
        if (b) {
            if (table instanceof SortableTable) {
                if (!((SortableTable) table).isEnsureSelectedRowVisibleOnTogglingSort()) {
                    return;
                }
            }
        }
        RowVisibilityHelper.ensureSelectedRowVisible(table);
    }
}
