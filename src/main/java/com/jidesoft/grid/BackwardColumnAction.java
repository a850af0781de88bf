/*
 * Moves focus and selection backward to the last column of another table in the group, and runs
 * the wrapped action when no table can take it. While GridFlags.state is zero, the source table
 * first finishes any edit and must pass TableNavigationUtils.validateTable. The tables array is
 * then scanned from its end, and the first non-null entry with columns gets focus, the source's
 * GridFlags state if both tables are GridFlags, a selection at the source's selected row, and an
 * afterSelectionChange call.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

final class BackwardColumnAction extends AbstractAction {
    /**
     * Action run only when no table in tables is picked, so the key keeps its default behaviour.
     */
    private final Action delegate;
    private JTable[] tables;
    private JTable source;

    BackwardColumnAction(Action action, JTable table, JTable[] tables) {
        delegate = action;
        source = table;
        this.tables = tables;
    }

    public void actionPerformed(ActionEvent e) {
        boolean r = GridFlags.state != 0;
        try {
            boolean b = source.isEditing();
            if (!r) {
                if (b) {
                    // If stopCellEditing refuses, the action ends with the edit still open and
                    // nothing moved; the table is validated only after the edit has closed.
                    b = source.getCellEditor().stopCellEditing();
                    if (!r) {
                        if (!b) {
                            return;
                        }

                        b = TableNavigationUtils.validateTable(source);
                    }
                } else {
                    b = TableNavigationUtils.validateTable(source);
                }
            }

            if (!b) {
                return;
            }
        } catch (CellEditorException e1) {
            return;
        }

        boolean moved = false;

        // Scanning from the last index makes the highest-index usable table the target; for tables
        // {A, null, C} where C has no columns, C and null are passed over and A is chosen.
        for (int i = tables.length - 1; i >= 0; i--) {
            JTable table = tables[i];
            if (r) {
                return;
            }

            if (!r) {
                if (table != null) {
                    int count = table.getColumnCount();
                    if (!r) {
                        // tables without columns are skipped
                        if (count <= 0) {
                            continue;
                        }

                        table.requestFocus();
                        count = table instanceof GridFlags ? 1 : 0;
                    }

                    if (!r) {
                        if (count != 0) {
                            count = source instanceof GridFlags ? 1 : 0;
                            if (!r) {
                                if (count != 0) {
                                    ((GridFlags) table).copyStateFrom((GridFlags) source);
                                }

                                // The row index comes from the source and the column is the
                                // target's last one, e.g. 4 for a five-column table.
                                table.changeSelection(source.getSelectedRow(), table.getColumnCount() - 1, false, false);
                                count = table instanceof GridFlags ? 1 : 0;
                            }
                        } else {
                            table.changeSelection(source.getSelectedRow(), table.getColumnCount() - 1, false, false);
                            count = table instanceof GridFlags ? 1 : 0;
                        }
                    }

                    if (!r) {
                        if (count != 0) {
                            ((GridFlags) table).afterSelectionChange();
                        }

                        count = 1;
                    }

                    // count is 1 at this point, so reaching this line marks the move as done and
                    // the delegate below is skipped.
                    moved = count != 0;
                    if (!r) {
                        break;
                    }
                }
            }
        }

        if (!moved) {
            delegate.actionPerformed(e);
            return;
        }
    }
}
