// Stand-in for the JIDE table column chooser dialog (com.jidesoft.grid.ColumnChooserDialog), which no registry serves: lists every model column of a table with a check box; OK shows the checked columns and hides the rest.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;

import com.jidesoft.filter.Filter;

public class ColumnChooserDialog extends JDialog {
    final JTable _table;
    ListModel _scrollableColumnsListModel;
    ListModel _fixedColumnsListModel;
    ListModel _hiddenColumnsListModel;
    JButton _applyButton;
    JLabel _statusLabel;
    /** Items picked while the dialog is being filled; the status line stays as it is while any are held. */
    List _selectedItems;

    private final ColumnSelectionList _list;
    private int[] _requiredColumns;
    private boolean[] _disabledColumnFlags;
    private int[] _fixedColumns;
    private int[] _childColumns;
    private List _excludedColumns;
    private Filter _columnFilter;
    private Object _dialogSettings;
    private int _dialogResult = -1;

    public ColumnChooserDialog(Window owner, String title, JTable table) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        _table = table;
        _scrollableColumnsListModel = new AllColumnsListModel(this);
        _list = new ColumnSelectionList(this, _scrollableColumnsListModel);
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            if (TableColumnChooser.isVisibleColumn(table, i)) {
                _list.addCheckBoxListSelectedIndex(i);
            }
        }
        _statusLabel = new JLabel(" ");
        _applyButton = new JButton(new ApplyAction(this, "OK"));
        _list.getCheckBoxListSelectionModel().addListSelectionListener(
                new SelectionStatusListener(this, "No column is selected.", "Checked columns are shown."));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_applyButton);
        buttons.add(new JButton(new CloseAction(this, "Cancel")));
        JPanel south = new JPanel(new BorderLayout());
        south.add(_statusLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(_list), BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(_applyButton);
    }

    /** The text shown for a model column. */
    public Object getColumnValue(int column) {
        return _table.getModel().getColumnName(column);
    }

    /** The model columns that are checked. */
    public int[] getSelectedColumns() {
        return _list.getCheckBoxListSelectedIndices();
    }

    /** Turns list indices into model column indices. */
    public int[] convertSelectedColumns(int[] selected) {
        int[] columns = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            columns[i] = com.jidesoft.list.ListModelUtils.getActualIndex(_list.getModel(), selected[i]);
        }
        return columns;
    }

    /** Shows the given model columns and hides the others. */
    public void applySelectedColumns(int[] columns) {
        TableColumnChooser.setVisibleColumns(_table, columns);
    }

    public void setDialogResult(int result) {
        _dialogResult = result;
    }

    public Filter getColumnFilter() {
        return _columnFilter;
    }

    /** A column is offered unless the column filter leaves its name out. */
    public boolean isColumnAccepted(int column) {
        return _columnFilter == null || !_columnFilter.matches(getColumnValue(column));
    }

    public int[] getRequiredColumns() {
        return _requiredColumns;
    }

    public void setRequiredColumns(int[] columns) {
        _requiredColumns = columns;
    }

    /** One flag per model column; a true flag keeps its check box from changing. */
    public boolean[] getDisabledColumnFlags() {
        return _disabledColumnFlags;
    }

    public void setDisabledColumns(int[] columns) {
        if (columns == null) {
            _disabledColumnFlags = null;
            return;
        }
        _disabledColumnFlags = new boolean[_table.getModel().getColumnCount()];
        for (int column : columns) {
            if (column >= 0 && column < _disabledColumnFlags.length) {
                _disabledColumnFlags[column] = true;
            }
        }
    }

    public boolean isFixedColumn(int column) {
        return contains(_fixedColumns, column);
    }

    public boolean isChildColumn(int column) {
        return contains(_childColumns, column);
    }

    private static boolean contains(int[] columns, int column) {
        if (columns != null) {
            for (int c : columns) {
                if (c == column) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The model columns (Integer) the dialog leaves out of its list, or null. */
    public List getExcludedColumns() {
        return _excludedColumns;
    }

    /** The model column of the index-th column that is not excluded. */
    public int convertToColumnIndex(int index) {
        int count = _table.getModel().getColumnCount();
        for (int column = 0; column < count; column++) {
            if (_excludedColumns != null && _excludedColumns.contains(column)) {
                continue;
            }
            if (index-- == 0) {
                return column;
            }
        }
        return count;
    }

    public Object getDialogSettings() {
        return _dialogSettings;
    }

    public void setDialogSettings(Object settings) {
        _dialogSettings = settings;
    }
}
