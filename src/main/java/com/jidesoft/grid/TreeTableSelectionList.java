/*
 * Runs a table search on a TreeTable with plain row selection, meaning no non-contiguous cell
 * selection, no column selection allowed and row selection allowed. There the search elements are
 * the rows of the TreeTableModel, and a match selects its whole row. In every other case each
 * method defers to TableSearchable. _recursive chooses whether getRows(true) or getRows(false)
 * supplies the elements. _rowSelecting marks table changes caused by this class's own row
 * selection, so tableChanged fires a SearchableEvent with id 3005 instead of the base handling.
 */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import com.jidesoft.swing.event.SearchableEvent;

public class TreeTableSelectionList extends TableSearchable {

    public TreeTableSelectionList(JTable table) {
        super(table);
        setMainIndex(0);
    }

    /**
     * Checks if the rows are taken from the tree table model recursively.
     *
     * @return true if it is recursive.
     */
    public boolean isRecursive() {
        return _recursive;
    }

    /**
     * Sets if the rows are taken from the tree table model recursively.
     *
     * @param recursive true or false.
     */
    public void setRecursive(boolean recursive) {
        _recursive = recursive;
    }

    public void tableChanged(TableModelEvent e) {
        // Outside a selection made by setSelectedIndex, a model change gets the base handling;
        // during one, only the event is fired.
        if (!_rowSelecting) {
            super.tableChanged(e);
            return;
        }
        fireSearchableEvent(new SearchableEvent(this, 3005));
    }

    /**
     * Selects the element at the given index. For a tree table with plain row selection the row is selected directly
     * on the table.
     *
     * @param index
     * @param record_in_history
     */
    protected void setSelectedIndex(int index, boolean record_in_history) {
        if (_component instanceof TreeTable) {
            TreeTable table = (TreeTable) _component;
            // This three-part test is repeated in getSelectedIndex, getElementCount and
            // getElementAt; they must stay identical so that an index means the same element in
            // each.
            if (isNonContiguousCellSelection() || isColumnSelectionAllowed(table) || !isRowSelectionAllowed(table)) {
                super.setSelectedIndex(index, record_in_history);
                return;
            }

            // An index of -1 means no match, and the table selection is left unchanged. The cast
            // relies on getElementAt returning rows that are EditableRow.
            if (index != -1) {
                EditableRow row = (EditableRow) getElementAt(index);
                // The flag is set only for the duration of setSelectedRow, so table changes it
                // fires take the special path in tableChanged.
                _rowSelecting = true;
                table.setSelectedRow(row);
                _rowSelecting = false;
            }
        } else {
            super.setSelectedIndex(index, record_in_history);
        }
    }

    protected int getSelectedIndex() {
        // With recursive off, the base class's index is used, even for a TreeTable.
        if (isRecursive()) {
            if (_component instanceof TreeTable) {
                TreeTable table = (TreeTable) _component;
                if (isNonContiguousCellSelection() || isColumnSelectionAllowed(table) || !isRowSelectionAllowed(table)) {
                    return super.getSelectedIndex();
                }

                // Turns the selected view row into an element index by finding its row object in
                // getRows(true). For example, if view row 2 holds the object at position 5 of that
                // list, 5 is returned; an object not in the list gives -1.
                int row = table.getSelectedRow();
                if (row != -1) {
                    if (table.getTreeTableModel() instanceof TreeTableModel) {
                        return ((TreeTableModel) table.getTreeTableModel()).getRows(true).indexOf(table.getRowAt(row));
                    }
                }
                // Reached when nothing is selected (-1) or when the model is not a TreeTableModel;
                // in that case the raw view row is returned.
                return row;
            } else {
                return super.getSelectedIndex();
            }
        } else {
            return super.getSelectedIndex();
        }
    }

    protected int getElementCount() {
        if (_component instanceof TreeTable) {
            TreeTable table = (TreeTable) _component;
            if (isNonContiguousCellSelection() || isColumnSelectionAllowed(table) || !isRowSelectionAllowed(table)) {
                return super.getElementCount();
            }

            // The element count is the size of the row list for the current recursive setting; a
            // model that is not a TreeTableModel gives 0 elements.
            if (table.getTreeTableModel() instanceof TreeTableModel) {
                return ((TreeTableModel) ((TreeTable) _component).getTreeTableModel()).getRows(isRecursive()).size();
            } else {
                return 0;
            }
        } else {
            return super.getElementCount();
        }
    }

    protected Object getElementAt(int index) {
        if (_component instanceof TreeTable) {
            TreeTable table = (TreeTable) _component;
            if (isNonContiguousCellSelection() || isColumnSelectionAllowed(table) || !isRowSelectionAllowed(table)) {
                return super.getElementAt(index);
            }
            if (!(table.getTreeTableModel() instanceof TreeTableModel)) {
                return null;
            } else {
                List rows = ((TreeTableModel) ((TreeTable) _component).getTreeTableModel()).getRows(isRecursive());
                // An out-of-range index gives null instead of throwing; for example, with 4 rows,
                // index 4 or -1 returns null.
                if (index < 0) {
                    return null;
                }
                else if (index < rows.size()) {
                    return rows.get(index);
                }
                else {
                    return null;
                }
            }
        } else {
            return super.getElementAt(index);
        }
    }

    private boolean _recursive = false;
    // set while the table selection is changed from setSelectedIndex
    private boolean _rowSelecting = false;
}
