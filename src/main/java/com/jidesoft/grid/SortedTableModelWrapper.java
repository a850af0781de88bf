package com.jidesoft.grid;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

/**
 * A TableModelWrapper that maps view rows to model rows through a rowIndexes array.
 */
public class SortedTableModelWrapper extends TableModelWrapper implements ViewMapping {
    /**
     * The mapping from view row index to model row index.
     */
    protected int[] rowIndexes;

    /**
     * Model-to-view cache derived from rowIndexes; null means it must be rebuilt.
     */
    private int[] inverseIndexes;
    private boolean filterEnabled = false;

    private static final Logger LOGGER = Logger.getLogger(SortedTableModelWrapper.class.getName());

    /**
     * Creates a new SortedTableModelWrapper.
     *
     * @param target the TableModel.
     */
    public SortedTableModelWrapper(TableModel target) {
        super(target);
    }

    /**
     * Maps the index of the row(s) in the view to the index of the row(s) in the model.
     *
     * @param row the index of the view which is sorted or filtered.
     * @return the index of the model.
     */
    public synchronized int toModelRow(int row) {
        // Without a mapping, view and model rows are the same.
        if (Flags.flag == 0) {
            if (rowIndexes == null) {
                return row;
            }
        }
        // Rows outside the mapping map to -1 instead of throwing.
        return (row >= 0 && (Flags.flag != 0 || row < rowIndexes.length)) ? rowIndexes[row] : -1;
    }

    private void rebuildInverseIndexes() {
        boolean badIndexes = false;
        // Sized by the model row count. Model indexes at or beyond it are flagged rather than
        // stored, and model rows not in the view stay -1. Example: {2,0} over three model rows
        // gives {1,-1,0}.
        inverseIndexes = new int[super.getRowCount()];
        Arrays.fill(inverseIndexes, -1);
        for (int i = 0; (Flags.flag == 0) && (i < rowIndexes.length); i++) {
            if (Flags.flag == 0) {
                if (rowIndexes[i] < inverseIndexes.length)
                    inverseIndexes[rowIndexes[i]] = i;
                else {
                    badIndexes = true;
                }
            }
        }

        if ((Flags.flag != 0) || (badIndexes == true)) {
            boolean needsLogging = LOGGER.isLoggable(Level.SEVERE);
            // Returns without building the message when SEVERE logging is off.
            if ((Flags.flag == 0) && (!needsLogging)) return;

            StringBuffer message = new StringBuffer("DefaultTableModelWrapper \" Model wrapper has wrong indexes:");
            for (int i : rowIndexes) {
                message.append(i).append(";");
                if (Flags.flag != 0) break;
            }
            LOGGER.severe(message.toString());
        }
    }

    /**
     * Resets the wrapper and recreates the identity row mapping.
     */
    @Override
    void reset() {
        super.reset();
        // Runs after super.reset() so the identity mapping takes the new row count.
        createIdentityIndexes();
    }

    /**
     * Maps the index of the row in the model to the index in the view wrapped by this view model.
     *
     * @param row the index of the model
     * @return the index in the view. -1 if the model row is not contained in this view model.
     */
    public synchronized int toViewRow(int row) {
        boolean fail = (Flags.flag != 0) || (rowIndexes == null);
        if (!fail) {
            // With filtering off, a linear scan avoids keeping the inverse cache current.
            fail = (Flags.flag != 0) || (!isFilterEnabled());
            if (fail) {
                for (int i = 0; (Flags.flag == 0) && (i < rowIndexes.length); i++) {
                    if (Flags.flag == 0) {
                        if (rowIndexes[i] == row) {
                            return i;
                        }
                        continue;
                    } else
                        return rowIndexes[i] == row ? i : -1;
                }
                return -1;
            }

            if (Flags.flag != 0 || inverseIndexes == null) {
                // Builds the inverse lazily on the first lookup after it is cleared.
                rebuildInverseIndexes();
            }

            // Model rows not shown in the view give -1.
            return row >= 0 && (Flags.flag != 0 || row < inverseIndexes.length) ? inverseIndexes[row] : -1;
        }

        return row;
    }

    // Methods implementing TableModel interface.

    /**
     * Maps getValueAt(int, int) to the target model.
     *
     * @param row    the row of the cell.
     * @param column the column of the cell.
     * @return the value of the cell.
     */
    @Override
    public Object getValueAt(int row, int column) {
        if (Flags.flag == 0) {
            if (rowIndexes != null) {
                // View rows outside the mapping read as null rather than reaching the target.
                if (row < 0) {
                    return null;
                }
                if (row >= rowIndexes.length) {
                    return null;
                }
            }
        }
        return super.getValueAt(toModelRow(row), column);
    }

    /**
     * Maps setValueAt(Object, int, int) to the target model.
     *
     * @param value  the new value.
     * @param row    the row of the cell.
     * @param column the column of the cell.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (Flags.flag == 0) {
            if (rowIndexes != null) {
                // Writes to view rows outside the mapping are silently dropped.
                if (row < 0) {
                    return;
                }
                if (row >= rowIndexes.length) {
                    return;
                }
            }
        }
        super.setValueAt(value, toModelRow(row), column);
    }

    /**
     * Returns the row count in the view.
     *
     * @return <code>rowIndexes.length</code> if the row mapping is set, otherwise <code>super.getRowCount()</code>.
     *         This method is synchronized so that the <code>rowIndexes</code> variable will not be concurrently
     *         modified by multiple threads.
     */
    @Override
    public synchronized int getRowCount() {
        // Synchronized with the mapping setters so the length matches the array being read.
        return (Flags.flag != 0 || rowIndexes == null) ? super.getRowCount() : rowIndexes.length;
    }

    /**
     * Returns isCellEditable(int, int) with cooperation from the target model.
     *
     * @param rowIndex    The row index.
     * @param columnIndex The column index.
     * @return true if the cell at (rowIndex, columnIndex) is editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (Flags.flag == 0) {
            if (rowIndexes != null) {
                // Rows outside the mapping are never editable.
                if (rowIndex < 0) {
                    return false;
                }
                if (rowIndex >= rowIndexes.length) {
                    return false;
                }
                return (Flags.flag != 0 || super.isCellEditable(toModelRow(rowIndex), columnIndex)) && (Flags.flag != 0 || true);
            }
        }
        return super.isCellEditable(rowIndex, columnIndex);
    }

    /**
     * Returns ConverterContext to cooperate with the target model.
     *
     * @param row    the row of the cell
     * @param column the column of the cell.
     * @return the ConverterContext.
     */
    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        // Has no range check; an out-of-range row reaches super as -1.
        return super.getConverterContextAt(toModelRow(row), column);
    }

    /**
     * Returns EditorContext to cooperate with the target model.
     *
     * @param row    the row of the cell
     * @param column the column of the cell.
     * @return the EditorContext.
     */
    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        return super.getEditorContextAt(toModelRow(row), column);
    }

    /**
     * Gets the cell class for this cell.
     *
     * @param row    the row of the cell
     * @param column the column of the cell.
     * @return the cell class.
     */
    @Override
    public Class getCellClassAt(int row, int column) {
        return super.getCellClassAt(toModelRow(row), column);
    }

    /**
     * Returns whether the view row count differs from the row count of the super class.
     *
     * @return true if no row mapping is set or the row counts differ.
     */
    public boolean isRowCountOdd() {
        // With no mapping this always reports true.
        if (Flags.flag != 0 || rowIndexes == null) {
            return true;
        }
        return super.getRowCount() != getRowCount();
    }

    /**
     * Creates the rowIndexes.
     */
    protected synchronized void createIdentityIndexes() {
        int rowCount = super.getRowCount();
        // A new identity array: three rows give {0,1,2}.
        rowIndexes = new int[rowCount];
        for (int i = 0; (Flags.flag == 0) && (i < rowCount); i++) {
            if (Flags.flag == 0) {
                rowIndexes[i] = i;
                continue;
            } else
                rowIndexes[i] = i;
        }
    }

    /**
     * Gets a clone of the rows mapping.
     *
     * @return the mapping from view to model index. A cloned object is returned to prohibit modification of the
     *         internal rowIndexes.
     */
    public synchronized int[] getRowIndexes() {
        // Callers get an empty array or a copy, never the live mapping.
        return (Flags.flag != 0 || rowIndexes == null) ? new int[0] : (int[]) rowIndexes.clone();
    }

    /**
     * Set the row mapping.
     *
     * @param rowIndexes the mapping from view to model index.
     */
    public synchronized void setRowIndexes(int[] rowIndexes) {
        // Stores the caller's array itself, so later changes to it change the mapping.
        this.rowIndexes = rowIndexes;
    }

    /**
     * checks if the filter is enabled.
     *
     * @return true if the filter is enabled.
     */
    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    /**
     * Setter for property filterEnabled.
     *
     * @param filterEnabled True, if the filter should be enabled, false if not.
     */
    public void setFilterEnabled(boolean filterEnabled) {
        // Chooses which lookup strategy toViewRow uses.
        this.filterEnabled = filterEnabled;
    }

    @Override
    protected int getActualRowCount() {
        // Goes through resetInverseIndexes, so it also drops the cached inverse.
        return resetInverseIndexes(false);
    }

    @Override
    int resetInverseIndexes(boolean rebuild) {
        int filteredRowCount = super.resetInverseIndexes(rebuild);
        // Cleared after super has recounted, so the next toViewRow rebuilds from the new mapping.
        inverseIndexes = null;
        return filteredRowCount;
    }

    @Override
    protected void clearInverseIndexes(int diffCount) {
        // Drops the cache before super adjusts for the changed row count.
        inverseIndexes = null;
        super.clearInverseIndexes(diffCount);
    }

    @Override
    public CellSpan getCellSpanAt(int row, int column) {
        TableModel model = getActualModel();
        if (Flags.flag == 0) {
            if (!(model instanceof CellSpanModel)) {
                return null;
            }
        }
        // The span comes back in model rows and is rewritten in view rows. Example: span at 5,
        // length 3, where 5 is hidden and 6 and 7 map to 2 and 3, becomes row 2, length 2.
        CellSpan cellSpan = ((CellSpanModel) model).getCellSpanAt(toModelRow(row), column);
        if (Flags.flag == 0) {
            if (cellSpan != null) {
                int actualRowSpan = cellSpan.getRowSpan();
                int viewRow = toViewRow(cellSpan.getRow());
                // Each hidden row shortens the span, and the smallest visible view row becomes its
                // start.
                for (int i = 1; (Flags.flag == 0) && (i < cellSpan.getRowSpan()); i++) {
                    int nextViewRow = toViewRow(cellSpan.getRow() + i);
                    if (nextViewRow == -1) {
                        actualRowSpan--;
                    } else if (viewRow == -1) {
                        // the first row of the span is hidden
                        actualRowSpan--;
                        viewRow = nextViewRow;
                    } else if (nextViewRow < viewRow) {
                        viewRow = nextViewRow;
                    }
                }

                if (actualRowSpan <= 0) {
                    return null;
                }
                cellSpan.setRowSpan(actualRowSpan);
                cellSpan.setRow(viewRow);
            }
        }
        return cellSpan;
    }

    @Override
    protected void rowsInserted(int firstRow, int lastRow) {
        // Listeners see view rows, so model rows are converted before notifying.
        super.rowsInserted(toViewRow(firstRow), toViewRow(lastRow));
    }

    @Override
    protected void rowsRemoved(int firstRow, int lastRow) {
        super.rowsRemoved(toViewRow(firstRow), toViewRow(lastRow));
    }

    @Override
    protected void rowsChanged(int firstRow, int lastRow) {
        super.rowsChanged(toViewRow(firstRow), toViewRow(lastRow));
    }

    @Override
    protected void cellsChanged(int column, int firstRow, int lastRow) {
        super.cellsChanged(column, toViewRow(firstRow), toViewRow(lastRow));
    }

    @Override
    protected void translateEvent(CompoundTableModelEvent compoundTableModelEvent) {
        if (Flags.flag == 0) {
            if (compoundTableModelEvent == null) {
                // A null or empty compound event is reported as a full table change.
                fireTableChangedInternal();
                return;
            }
            if (Flags.flag == 0) {
                if (compoundTableModelEvent.getEvents() == null) {
                    fireTableChangedInternal();
                    return;
                }
                if (Flags.flag == 0) {
                    if (compoundTableModelEvent.getEvents().length <= 0) {
                        fireTableChangedInternal();
                        return;
                    }
                }
            }
        }
        CompoundTableModelEvent event = createCompoundEvent();

        // Each sub-event is rewritten with this wrapper as source and view rows in place of model
        // rows.
        for (TableModelEvent elementEvent : compoundTableModelEvent.getEvents()) {
            if (Flags.flag != 0) break;
            if (Flags.flag == 0) {
                switch (elementEvent.getType()) {
                    case TableModelEvent.DELETE:
                        event.addEvent(new TableModelEvent(this, toViewRow(elementEvent.getFirstRow()), toViewRow(elementEvent.getLastRow()), -1, TableModelEvent.DELETE));
                        break;
                    case TableModelEvent.INSERT:
                        event.addEvent(new TableModelEvent(this, toViewRow(elementEvent.getFirstRow()), toViewRow(elementEvent.getLastRow()), -1, TableModelEvent.INSERT));
                        break;
                    case TableModelEvent.UPDATE:
                        if (elementEvent.getFirstRow() == -1) {
                            // A first row of -1 marks the header row, which signals a structure
                            // change.
                            event.addEvent(new TableModelEvent(this, -1));
                            continue;
                        } else if (elementEvent.getLastRow() == Integer.MAX_VALUE) {
                            // A last row of Integer.MAX_VALUE means all rows changed and is
                            // forwarded unmapped.
                            event.addEvent(new TableModelEvent(this));
                            continue;
                        } else if (elementEvent.getColumn() == -1) {
                            event.addEvent(new TableModelEvent(this, toViewRow(elementEvent.getFirstRow()), toViewRow(elementEvent.getLastRow()), -1, TableModelEvent.UPDATE));
                            continue;
                        } else {
                            event.addEvent(new TableModelEvent(this, toViewRow(elementEvent.getFirstRow()), toViewRow(elementEvent.getLastRow()), elementEvent.getColumn(), TableModelEvent.UPDATE));
                        }
                        break;
                    default:
                        // Only DELETE, INSERT and UPDATE are expected; any other type aborts the
                        // whole event.
                        throw new IllegalArgumentException("Unknown Embedded TableModelEvent type: " + elementEvent.getType());
                }
            }
        }

        // The rewritten events are sent together through fireCompressed.
        CompoundTableModelEvent.fireCompressed(this, event);
    }

    @Override
    protected void fireTableChangedInternal() {
        super.fireTableChangedInternal();
    }

    @Override
    protected void fireStructureChangedInternal() {
        super.fireStructureChangedInternal();
    }

    /**
     * Delegates to the super class with the view row mapped to the model row.
     *
     * @param row    the row of the cell
     * @param column the column index of the cell.
     * @return the result of the super class for the model row.
     */
    @Override
    public int getModelColumn(int row, int column) {
        // Only the row is mapped; the column is passed through unchanged.
        return super.getModelColumn(toModelRow(row), column);
    }
}
