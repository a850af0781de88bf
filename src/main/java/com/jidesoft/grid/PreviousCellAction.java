package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

class PreviousCellAction extends AbstractAction {
    /**
     * Wrapped action run whenever no neighbouring table takes the selection.
     */
    private final Action delegate;
    JTable table;
    private JTable previousTable;
    private JTable nextTable;
    /**
     * true picks the target row by table position (TableNavigationUtils.previousRowIndex or the
     * last row); false keeps this table's current row.
     */
    private boolean dispatching;
    private String key;

    /**
     * nextTable is stored here whatever the value of dispatching.
     */
    PreviousCellAction(Action action, String key, JTable table, JTable previousTable, JTable nextTable, boolean dispatching) {
        delegate = action;
        this.key = key;
        this.previousTable = previousTable;
        this.nextTable = nextTable;
        this.table = table;
        this.dispatching = dispatching;
    }

    public void actionPerformed(ActionEvent e) {
        boolean r = GridFlags.state != 0;
        boolean b = isFirstColumnSelected();
        JTable t = getTargetTable();

        if (!r) {
            if (b && t != null) {
                // A tab command skips the tree check and moves on directly.
                b = "\t".equals(e.getActionCommand());
                if (!r) {
                    if (!b) {
                        b = table instanceof TreeTable;
                        if (!r) {
                            if (b) {
                                // an expanded row on the expandable column is left to the default action
                                int c = ((TreeTable) table).getExpandableColumn();
                                // Only view column 0 is checked, because b already means the first
                                // column is selected. An expanded row there goes to the delegate,
                                // and hasChildren is not consulted.
                                if (c == -1 || table.convertColumnIndexToView(c) == 0) {
                                    int viewRow = table.getSelectedRow();
                                    EditableRow row = ((TreeTable) table).getRowAt(viewRow);
                                    if (row instanceof ExpandableRow) {
                                        if (((ExpandableRow) row).isExpanded()) {
                                            delegate.actionPerformed(e);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                b = true;
            }
        }


        if (!r) {
            if (b) {
                JTable t2 = t;
                if (t2 != null) {
                    // A target without columns is skipped here and reached through the hand-off
                    // below.
                    b = t2.getColumnCount() > 0;
                    if (!r) {
                        if (b) {
                            try {
                                // The edit is ended on this table, not the target; a refused stop,
                                // a failed validation or a CellEditorException returns without
                                // moving.
                                b = table.isEditing();
                                if (!r) {
                                    if (b) {
                                        b = table.getCellEditor().stopCellEditing();
                                        if (!r) {
                                            if (!b) {
                                                return;
                                            }

                                            b = TableNavigationUtils.validateTable(table);
                                        }
                                    } else {
                                        b = TableNavigationUtils.validateTable(table);
                                    }
                                }

                                if (!b) {
                                    return;
                                }
                            } catch (CellEditorException e1) {
                                return;
                            }

                            t.requestFocus();
                            b = table instanceof GridFlags;
                            if (!r) {
                                if (b) {
                                    b = t instanceof GridFlags;
                                    if (!r) {
                                        if (b) {
                                            ((GridFlags) t).copyStateFrom((GridFlags) table);
                                        }

                                        b = dispatching;
                                    }
                                } else {
                                    b = dispatching;
                                }
                            }

                            if (b) {
                                // When dispatching into previousTable, the row is taken from
                                // TableNavigationUtils.previousRowIndex; into any other target it
                                // is the last row, e.g. row 7 of eight. The column is the target's
                                // last in both branches.
                                int i = previousTable == t ? TableNavigationUtils.previousRowIndex(table, t) : t.getRowCount() - 1;
                                t.changeSelection(i, t.getColumnCount() - 1, false, false);
                            } else {
                                // Without dispatching, the row index carries over: the selected
                                // row, else the editing row, else 0.
                                int i = table.getSelectedRow();
                                if (!r) {
                                    if (i < 0) {
                                        i = table.getEditingRow();
                                    }
                                }

                                if (!r) {
                                    if (i < 0) {
                                        i = 0;
                                    }
                                }

                                t.changeSelection(i, t.getColumnCount() - 1, false, false);
                            }

                            if (t instanceof GridFlags) {
                                ((GridFlags) t).afterSelectionChange();
                            }

                            return;
                        }

                        b = true;
                    }
                }
            }
        }


        if (b) {
            JTable t1 = t;
            if (!r) {
                if (t1 == null) {
                    delegate.actionPerformed(e);
                    if (!r) {
                        return;
                    }
                }
            }

            t1 = t;
            if (!r) {
                // With state zero, a non-null target reaches this point only when it has no
                // columns, so a non-zero count is left to the delegate.
                if (t1.getColumnCount() != 0) {
                    delegate.actionPerformed(e);
                    if (!r) {
                        return;
                    }
                }
            }

            t1 = t;
            // pass the action on to the matching action of the target table
            Action action = t1.getActionMap().get(key);
            boolean sameType = action instanceof PreviousCellAction;

            if (!r) {
                boolean flag;
                if (sameType) {
                    // When the neighbour's own action finds no further target, the chain stops and
                    // this table's delegate handles the key.
                    flag = ((PreviousCellAction) action).getTargetTable() == null;
                    if (!r) {
                        if (flag) {
                            delegate.actionPerformed(e);
                            return;
                        }
                    }

                    flag = ((PreviousCellAction) action).dispatching;
                } else {
                    delegate.actionPerformed(e);
                    return;
                }

                // The saved flag is restored in finally, so the merged dispatching value lasts
                // only for this nested call, even if it throws.
                boolean b2 = flag;
                ((PreviousCellAction) action).dispatching |= this.dispatching;
                try {
                    action.actionPerformed(e);
                } finally {
                    ((PreviousCellAction) action).dispatching = b2;
                }
            }

            if (!r) {
                return;
            }
        }

        delegate.actionPerformed(e);
    }

    /**
     * With columns present, this is true only for view column 0; no selection (-1) gives false,
     * and a table with zero columns counts as true.
     */
    boolean isFirstColumnSelected() {
        boolean r = GridFlags.state != 0;
        int column = table.getColumnCount();
        if (!r) {
            if (column > 0) {
                column = table.getSelectedColumn();
                return column == 0;
            }

            column = 1;
        }

        return (column & 1) != 0;
    }

    /**
     * With state zero, this returns null off the first column. On it, it returns nextTable when
     * row 0 is selected and nextTable is set, and previousTable otherwise, which may be null.
     */
    JTable getTargetTable() {
        boolean r = GridFlags.state != 0;
        if (!r) {
            if (!isFirstColumnSelected()) {
                return null;
            }
        }

        JTable t = nextTable;
        if (!r) {
            if (t != null) {
                t = table;
                if (t.getSelectedRow() == 0) {
                    return nextTable;
                }
            }

            t = previousTable;
        }

        return t;
    }
}
