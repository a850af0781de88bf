package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

final class ForwardTableAction extends AbstractAction {
    /**
     * Fallback action, run only when no table in tables has rows.
     */
    private final Action delegate;
    private JTable[] tables;
    private JTable source;

    ForwardTableAction(Action action, JTable table, JTable[] tables) {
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

        // Scanning in array order makes the lowest-index table with rows the target; null entries
        // are passed over.
        for (JTable table : tables) {
            if (r) {
                return;
            }

            if (!r) {
                if (table != null) {
                    int count = table.getRowCount();
                    if (!r) {
                        // empty tables are skipped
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

                                // Row 0 is paired with the source's column, so a source at column
                                // 3 lands on cell (0, 3) of the target.
                                table.changeSelection(0, source.getSelectedColumn(), false, false);
                                count = table instanceof GridFlags ? 1 : 0;
                            }
                        } else {
                            table.changeSelection(0, source.getSelectedColumn(), false, false);
                            count = table instanceof GridFlags ? 1 : 0;
                        }
                    }

                    if (!r) {
                        if (count != 0) {
                            ((GridFlags) table).afterSelectionChange();
                        }

                        count = 1;
                    }

                    // The loop ends at the first table it handles; moved is then true and the
                    // delegate at the end is skipped.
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
