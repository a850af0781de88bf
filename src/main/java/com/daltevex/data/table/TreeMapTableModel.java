/*
 * Wraps another table model, exposing only its leading run of named columns and, when the wrapped
 * rows carry path data, two extra leading columns Path and Name. The leading run ends at the first
 * column with a null or empty name; that column is skipped, and the ones beyond it are read as
 * path segments. The constructor walks every row once to build the paths and names, while later
 * calls delegate the remaining columns and the row count to the wrapped model.
 */
package com.daltevex.data.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Table model that adds path and name columns to a table model.
 */
public class TreeMapTableModel extends AbstractTableModel {

    private TableModel model;

    private final int leadingColumnCount;
    private boolean hasPathColumns;

    private List paths;
    private final List names = new ArrayList();

    public TreeMapTableModel(TableModel model) {
        this.model = model;
        paths = new ArrayList();

        // Counts the prefix of columns with a non-empty name; the first blank name ends it, and
        // that column and every later one are hidden.
        int leadingColumnCount = 0;

        for (int i = 0; i < model.getColumnCount(); i++) {
            String columnName = model.getColumnName(i);

            if (columnName != null && !columnName.equals("")) {
                leadingColumnCount++;
            } else {
                break;
            }
        }

        this.leadingColumnCount = leadingColumnCount;

        for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
            // Segments start one past the blank column; e.g. with 3 leading columns in a 7-column
            // model, columns 4 to 6 give pathCount 3.
            int pathCount = model.getColumnCount() - leadingColumnCount - 1;

            // The path ends at the first null segment
            for (int i = 0; i < pathCount; i++) {
                if (model.getValueAt(rowIndex, leadingColumnCount + 1 + i) == null) {
                    pathCount = i;
                    break;
                }
            }

            if (pathCount > 0) {
                hasPathColumns = true;
                // The last non-null segment becomes the name and the ones before it form the path:
                // if column 6 above is null, pathCount becomes 2, the path is the trimmed value of
                // column 4 and the name is column 5; only path segments are trimmed.
                String[] path = new String[pathCount - 1];

                for (int i = 0; i < pathCount - 1; i++) {
                    path[i] = model.getValueAt(rowIndex, leadingColumnCount + 1 + i).toString().trim();
                }

                Object valueAt = model.getValueAt(rowIndex, leadingColumnCount + pathCount);

                if (valueAt != null) {
                    names.add(valueAt.toString());
                } else {
                    names.add(null);
                }

                paths.add(path);
            } else {
                // Rows without segments still get an entry so that paths and names stay indexed by
                // row.
                paths.add(new String[0]);
                names.add(null);
            }
        }
    }

    /**
     * Reports whether any column, not only the first one after the leading run, has a null or
     * empty name.
     */
    public static boolean containsEmptyColumn(TableModel model) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            String columnName = model.getColumnName(i);

            if (columnName == null || columnName.equals("")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        int i = columnIndex;

        if (hasPathColumns) {
            i -= 2;
        }

        switch (i) {
            case -2:
                return String[].class;

            case -1:
                return String.class;

            default:
                // Only indexes below leadingColumnCount reach the wrapped model, so i maps
                // directly onto its columns.
                return model.getColumnClass(i);
        }
    }

    public int getColumnCount() {
        return (hasPathColumns ? 2 : 0) + leadingColumnCount;
    }

    @Override
    public String getColumnName(int columnIndex) {
        int i = columnIndex;

        if (hasPathColumns) {
            i -= 2;
        }

        switch (i) {
            case -2:
                return "Path";

            case -1:
                return "Name";

            default:
                return model.getColumnName(i);
        }
    }

    /**
     * The row count is read live, while paths and names were captured in the constructor, so both
     * must describe the same rows.
     */
    public int getRowCount() {
        return model.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        int i = columnIndex;

        if (hasPathColumns) {
            i -= 2;
        }

        switch (i) {
            case -2:
                return paths.get(rowIndex);

            case -1:
                return names.get(rowIndex);

            default:
                return model.getValueAt(rowIndex, i);
        }
    }
}
