package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

class NextCellAction extends AbstractAction {
    /**
     * Wrapped action that handles each case where no neighbouring table takes the selection.
     */
    private final Action delegate;
    JTable table;
    private JTable previousTable;
    private JTable nextTable;
    /**
     * Chooses how the target row is picked: true uses TableNavigationUtils.nextRowIndex or row 0,
     * and false keeps the current row of this table.
     */
    private boolean dispatching;
    /**
     * Action map key under which a neighbouring table's matching action is looked up when handing
     * off.
     */
    private String key;

    NextCellAction(Action action, String key, JTable table, JTable previousTable, JTable nextTable, boolean dispatching) {
        delegate = action;
        this.key = key;
        this.previousTable = previousTable;
        this.table = table;
        boolean r = GridFlags.state != 0;
        if (!r) {
            this.dispatching = dispatching;

            // With state zero and dispatching false, the constructor returns here, so nextTable
            // stays null and getTargetTable can only yield previousTable.
            if (!dispatching) {
                return;
            }
        }

        this.nextTable = nextTable;
    }

    public void actionPerformed(ActionEvent e) {
        boolean r = GridFlags.state != 0;
        boolean b = isLastColumnSelected();
        JTable t = getTargetTable();

        if (!r) {
            if (b && t != null) {
                // With a tab command, or a table that is not a TreeTable, the move goes ahead
                // without the tree check below.
                b = "\t".equals(e.getActionCommand());
                if (!r) {
                    if (!b) {
                        b = table instanceof TreeTable;
                        if (!r) {
                            if (b) {
                                // a collapsed expandable row on the expandable column is left to the default action
                                int c = ((TreeTable) table).getExpandableColumn();
                                // With no expandable column set (c == -1), the check looks at view
                                // column 0; otherwise it looks at the view position of the
                                // expandable column.
                                if (c == -1 ? table.getSelectedColumn() == 0 : table.convertColumnIndexToView(c) == table.getSelectedColumn()) {
                                    int viewRow = table.getSelectedRow();
                                    EditableRow row = ((TreeTable) table).getRowAt(viewRow);
                                    if (row instanceof ExpandableRow) {
                                        if (!((ExpandableRow) row).isExpanded() && ((ExpandableRow) row).hasChildren() && ((ExpandableRow) row).isExpandable()) {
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
                    // A target with no columns cannot take a selection here and is handled by the
                    // hand-off further down.
                    b = t2.getColumnCount() > 0;
                    if (!r) {
                        if (b) {
                            try {
                                // Editing and validation apply to this table, not the target; a
                                // refused stop, a failed validation or a CellEditorException
                                // returns with nothing moved.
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

                                        b = this.dispatching;
                                    }
                                } else {
                                    b = this.dispatching;
                                }
                            }

                            if (b) {
                                // When dispatching into previousTable, the row comes from
                                // TableNavigationUtils.nextRowIndex; into any other target it is
                                // row 0.
                                int i = t == this.previousTable ? TableNavigationUtils.nextRowIndex(table, t) : 0;
                                t.changeSelection(i, 0, false, false);
                            } else {
                                // Without dispatching, the row index carries over: the selected
                                // row, else the editing row, else 0. For example, nothing selected
                                // while editing row 3 gives row 3 in column 0 of the target.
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

                                t.changeSelection(i, 0, false, false);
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
                // columns, so a non-zero count here defers to the delegate.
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
            boolean sameType = action instanceof NextCellAction;

            if (!r) {
                boolean flag;
                if (sameType) {
                    // If the target's own action has no target of its own, the chain ends and this
                    // table's delegate runs.
                    flag = ((NextCellAction) action).getTargetTable() == null;
                    if (!r && flag) {
                        delegate.actionPerformed(e);
                        return;
                    }

                    flag = ((NextCellAction) action).dispatching;
                } else {
                    delegate.actionPerformed(e);
                    return;
                }

                // The target's dispatching is saved, ORed with this one for the nested call and
                // restored in finally. A dispatching caller's row rule therefore applies to that
                // one call without changing the target's setting afterwards, even if the call
                // throws.
                boolean b2 = flag;
                ((NextCellAction) action).dispatching |= this.dispatching;
                try {
                    action.actionPerformed(e);
                } finally {
                    ((NextCellAction) action).dispatching = b2;
                }
            }

            if (!r) {
                return;
            }
        }

        delegate.actionPerformed(e);
    }

    /**
     * With columns present, this is true only when the selection is in the last view column, e.g.
     * column 4 of 5; no selection (-1) gives false. A table with zero columns counts as true.
     */
    boolean isLastColumnSelected() {
        boolean r = GridFlags.state != 0;
        int column = table.getColumnCount();
        if (!r) {
            if (column > 0) {
                column = table.getSelectedColumn();
                return column == table.getColumnCount() - 1;
            }

            column = 1;
        }

        return (column & 1) != 0;
    }

    /**
     * With state zero, this returns null off the last column. On the last column it returns
     * nextTable when the last row is selected and nextTable is set, and previousTable otherwise,
     * which may itself be null.
     */
    JTable getTargetTable() {
        boolean r = GridFlags.state != 0;
        if (!r) {
            if (!isLastColumnSelected()) {
                return null;
            }
        }

        JTable t = nextTable;
        if (!r) {
            if (t != null) {
                t = table;
                if (t.getSelectedRow() == table.getRowCount() - 1) {
                    return nextTable;
                }
            }

            t = previousTable;
        }

        return t;
    }
}
