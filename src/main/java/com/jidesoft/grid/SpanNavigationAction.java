/*
 * Wraps a table's existing key action so that Tab, Shift+Tab and the arrow keys step over a whole
 * cell span. actionPerformed reads the lead cell from the row and column selection models and asks
 * the table for the span there. It hands the event to the wrapped action when span mode is off,
 * when there is no covering span, or when the span is only one unit wide in the key's direction.
 * Otherwise it first stops any cell edit, then computes a target cell just past the span's edge
 * through a private helper and calls changeSelection.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Navigation action for <code>CellSpanTable</code> so that
 * when pressing Tab or Arrow keys, the selection moves over a whole cell span.
 */
public class SpanNavigationAction extends AbstractAction {

    /**
     * The key code and Shift modifier of this stored keystroke pick the branch. The incoming
     * event's own key is not read.
     */
    protected KeyStroke _keyStroke;

    /**
     * Fallback for every unhandled case. If it is null, such events are dropped (see the null
     * check below).
     */
    protected Action _action;

    public SpanNavigationAction(Action action, KeyStroke keyStroke) {
        _action = action;
        _keyStroke = keyStroke;
    }

    public Action getAction() {
        return _action;
    }

    public void actionPerformed(ActionEvent e) {
        Action action;
        // The event source must be a CellSpanTable, or the cast throws ClassCastException.
        CellSpanTable table = (CellSpanTable) e.getSource();

        /**
         * we only need to handle the case when cell span is on and the lead cell is covered by a cell span.
         */
        if (!table.isCellSpanOn()) {
            action = _action;
        }
        else {
            int row = table.getSelectionModel().getLeadSelectionIndex();
            int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            CellSpan span = table.getCellSpanAt(row, column);
            if (span == null) {
                action = _action;
            }
            else if (span.covers(row, column)) {
                switch (_keyStroke.getKeyCode()) {
                    case KeyEvent.VK_TAB: {
                        /**
                         * if span is wider than one column and we tab, we want to move past the whole span.
                         */
                        if (span.getColumnSpan() > 1) {
                            // If an edit is in progress and the editor refuses to stop, the key
                            // does nothing and the wrapped action is not run either.
                            boolean cancelled = table.isEditing() && !table.getCellEditor().stopCellEditing();

                            if (cancelled) {
                                return;
                            }
                            // Shift+Tab moves backward. Neither tab direction extends the
                            // selection.
                            boolean selectPreviousCell = (_keyStroke.getModifiers() & InputEvent.SHIFT_MASK) != 0;
                            if (selectPreviousCell) {
                                selectPreviousCell(table, span, row);
                                return;
                            }
                            else {
                                selectNextCell(table, span, row);
                                return;
                            }
                        }
                        // A span one column wide falls through to the wrapped action below.
                        break;
                    }
                    case KeyEvent.VK_LEFT: {
                        /**
                         * if span is wider than one column, Left moves past the whole span; with shift the selection is extended.
                         */
                        if (span.getColumnSpan() > 1) {
                            boolean cancelled = table.isEditing() && !table.getCellEditor().stopCellEditing();

                            if (cancelled) {
                                return;
                            }
                            boolean addSelection = (_keyStroke.getModifiers() & InputEvent.SHIFT_MASK) != 0;
                            moveLeft(table, span, row, addSelection);
                            return;
                        }
                        break;
                    }
                    case KeyEvent.VK_RIGHT: {
                        /**
                         * if span is wider than one column, Right moves past the whole span; with shift the selection is extended.
                         */
                        if (span.getColumnSpan() > 1) {
                            boolean cancelled = table.isEditing() && !table.getCellEditor().stopCellEditing();

                            if (cancelled) {
                                return;
                            }
                            boolean addSelection = (_keyStroke.getModifiers() & InputEvent.SHIFT_MASK) != 0;
                            moveRight(table, span, row, addSelection);
                            return;
                        }
                        break;
                    }
                    case KeyEvent.VK_UP: {
                        /**
                         * if span is taller than one row, Up moves past the whole span; with shift the selection is extended.
                         */
                        if (span.getRowSpan() > 1) {
                            boolean cancelled = table.isEditing() && !table.getCellEditor().stopCellEditing();

                            if (cancelled) {
                                return;
                            }
                            boolean addSelection = (_keyStroke.getModifiers() & InputEvent.SHIFT_MASK) != 0;
                            // Vertical moves keep the lead column, and horizontal moves keep the
                            // lead row.
                            moveUp(table, span, column, addSelection);
                            return;
                        }
                        break;
                    }
                    case KeyEvent.VK_DOWN: {
                        /**
                         * if span is taller than one row, Down moves past the whole span; with shift the selection is extended.
                         */
                        if (span.getRowSpan() > 1) {
                            boolean cancelled = table.isEditing() && !table.getCellEditor().stopCellEditing();

                            if (cancelled) {
                                return;
                            }
                            boolean addSelection = (_keyStroke.getModifiers() & InputEvent.SHIFT_MASK) != 0;
                            moveDown(table, span, column, addSelection);
                            return;
                        }
                        break;
                    }

                }
                // Keys outside the switch, and spans of size 1 in the key's direction, use normal
                // navigation.
                action = _action;
            }
            else {
                action = _action;
            }
        }

        if (null == action) {
            return;
        }

        action.actionPerformed(e);
    }

    /**
     * Targets the row just above the span's top, clamped to 0. A span starting at row 0 therefore
     * selects row 0 inside itself. If that row belongs to a taller span, the move jumps to that
     * span's top row. For example, with a span over rows 4–6 and one over rows 1–3 above it, row 3
     * resolves to row 1.
     */
    private void moveUp(CellSpanTable table, CellSpan cellSpan, int leadSelectionColumn, boolean addSelection) {
        int rowToMove = cellSpan.getRow() - 1;
        if (rowToMove < 0) {
            rowToMove = 0;
        }
        CellSpan cellSpanAbove = table.getCellSpanAt(rowToMove, leadSelectionColumn);

        if (cellSpanAbove != null) {
            if (cellSpanAbove.getRowSpan() > 1) {
                rowToMove = cellSpanAbove.getRow();
            }
        }
        table.changeSelection(rowToMove, leadSelectionColumn, false, addSelection);
    }

    /**
     * Targets the first row after the span, clamped to the last row. For example, a span at row 4
     * with rowSpan 3 gives row 7, which becomes row 5 in a 6-row table.
     */
    private void moveDown(CellSpanTable table, CellSpan cellSpan, int leadSelectionColumn, boolean addSelection) {
        int rowToMove = cellSpan.getRow() + cellSpan.getRowSpan();
        if (rowToMove >= table.getRowCount()) {
            rowToMove = table.getRowCount() - 1;
        }
        table.changeSelection(rowToMove, leadSelectionColumn, false, addSelection);
    }

    /**
     * Horizontal mirror of moveUp: it takes the column left of the span, clamped to 0, and snaps
     * to the first column of a wider span found there.
     */
    private void moveLeft(CellSpanTable table, CellSpan cellSpan, int leadSelectionRow, boolean addSelection) {
        int columnToMove = cellSpan.getColumn() - 1;
        if (columnToMove < 0) {
            columnToMove = 0;
        }
        CellSpan cellSpanBefore = table.getCellSpanAt(leadSelectionRow, columnToMove);
        if (cellSpanBefore != null) {
            if (cellSpanBefore.getColumnSpan() > 1) {
                columnToMove = cellSpanBefore.getColumn();
            }
        }
        table.changeSelection(leadSelectionRow, columnToMove, false, addSelection);
    }

    /**
     * Targets the column just past the span's right edge, clamped to the last column.
     */
    private void moveRight(CellSpanTable table, CellSpan cellSpan, int leadSelectionRow, boolean addSelection) {

        int columnToMove = cellSpan.getColumn() + cellSpan.getColumnSpan();
        if (columnToMove >= table.getColumnCount()) {
            columnToMove = table.getColumnCount() - 1;
        }
        table.changeSelection(leadSelectionRow, columnToMove, false, addSelection);
    }

    /**
     * Targets the column before the span. A span starting at column 0 wraps to the last column of
     * the previous row, and from row 0 to the last row. For example, with 10 rows and 5 columns, a
     * span at (0, 0) moves to (9, 4).
     */
    private void selectPreviousCell(CellSpanTable table, CellSpan cellSpan, int leadSelectionRow) {
        int columnToMove = cellSpan.getColumn() - 1;
        if (columnToMove < 0) {
            columnToMove = table.getColumnCount() - 1;
            leadSelectionRow--;
            if (leadSelectionRow < 0) {
                leadSelectionRow = table.getRowCount() - 1;
            }
        }
        table.changeSelection(leadSelectionRow, columnToMove, false, false);
    }

    /**
     * Targets the column after the span's end. Past the last column it wraps to column 0 of the
     * next row, and from the last row to row 0. For example, a span over columns 3–4 of 5 in row 2
     * gives 5 ≥ 5, so the move goes to (3, 0).
     */
    private void selectNextCell(CellSpanTable table, CellSpan cellSpan, int leadSelectionRow) {
        int columnToMove = cellSpan.getColumn() + cellSpan.getColumnSpan();
        if (columnToMove >= table.getColumnCount()) {
            columnToMove = 0;
            leadSelectionRow++;
            if (leadSelectionRow >= table.getRowCount()) {
                leadSelectionRow = 0;
            }
        }
        table.changeSelection(leadSelectionRow, columnToMove, false, false);
    }
}
