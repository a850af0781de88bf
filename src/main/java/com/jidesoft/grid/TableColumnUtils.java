package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Helpers for tables whose model is a ColumnTypedTableModel; with any other model each method does
 * nothing, returns 0 or returns false.
 */
public class TableColumnUtils {
    /**
     * Remove mismatch columns in the table.
     *
     * @param table            the table
     * @param columnTypeToKeep the column type we want to keep
     * @param tableIndexToKeep the table index we want to keep
     */
    public static void removeColumnsNotOfType(JTable table, int columnTypeToKeep, int tableIndexToKeep) {
        TableModel model = table.getModel();
        if (!(model instanceof ColumnTypedTableModel)) return;
        // Walks view columns from last to first so that removing one does not shift the indices
        // still to be visited.
        for (int i = table.getColumnCount() - 1; i >= 0; i--) {
            // Type and table index are looked up by model index, since the view order can differ
            // from the model order after columns are moved.
            int col = table.convertColumnIndexToModel(i);
            int type = ((ColumnTypedTableModel) model).getColumnType(col);
            if (type != columnTypeToKeep) {
                table.getColumnModel().removeColumn(table.getColumnModel().getColumn(i));
            }
            else {
                // A column stays only when both its type and its table index match.
                int tableIndex = ((ColumnTypedTableModel) model).getTableIndex(col);
                if (tableIndex != tableIndexToKeep) {
                    table.getColumnModel().removeColumn(table.getColumnModel().getColumn(i));
                }
            }
        }
    }

    /**
     * If the model and the table is ColumnTypedTableModel but the column type or table index doesn't match what we want to keep, remove from the table.
     *
     * @param table            the table
     * @param columnTypeToKeep the column type we want to keep
     * @param tableIndexToKeep the table index we want to keep
     * @param columnInView     the column in the view
     */
    public static void removeColumnIfMismatch(JTable table, int columnTypeToKeep, int tableIndexToKeep, int columnInView) {
        TableModel model = table.getModel();
        if (!(model instanceof ColumnTypedTableModel)) return;
        // columnInView is a view index; it is converted before the model lookups.
        int columnInModel = table.convertColumnIndexToModel(columnInView);
        if (((ColumnTypedTableModel) model).getColumnType(columnInModel) != columnTypeToKeep) {
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(columnInView));
            return;
        }
        int tableIndex = ((ColumnTypedTableModel) model).getTableIndex(columnInModel);
        if (tableIndex != tableIndexToKeep) {
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(columnInView));
        }
    }

    /**
     * Counts the number of matching columns.
     *
     * @param model            the model
     * @param columnTypeToKeep the column type
     * @param tableIndexToKeep the table index
     * @return the number of matching columns
     */
    public static int countMatchingColumns(TableModel model, int columnTypeToKeep, int tableIndexToKeep) {
        int counter = 0;
        // Counts over every model column, whether or not any table shows it.
        if (!(model instanceof ColumnTypedTableModel)) return counter;
        for (int col = 0; col < model.getColumnCount(); col++) {
            int type = ((ColumnTypedTableModel) model).getColumnType(col);
            if (type != columnTypeToKeep) {
                continue;
            }
            int tableIndex = ((ColumnTypedTableModel) model).getTableIndex(col);
            if (tableIndex == tableIndexToKeep) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Restore table columns of which model is ColumnTypedTableModel.
     *
     * @param tables           the tables.
     * @param tableIndexToKeep restore the table of this index.
     * @return true if the columns were restored. False if there are no tables, if the model isn't a
     * ColumnTypedTableModel or if the tables don't share the same model.
     */
    public static boolean restoreTableColumns(JTable[] tables, int tableIndexToKeep) {
        if (tables == null || tables.length == 0) return false;
        TableModel model = tables[0].getModel();
        if (!(model instanceof ColumnTypedTableModel)) {
            return false;
        }

        // All tables must share the same model.
        for (JTable table : tables) {
            // Models are compared by identity, not equals.
            if (model != table.getModel()) {
                return false;
            }
        }

        // Collect the existing columns by model index so they can be reused.
        TableColumn[] tableColumns = new TableColumn[model.getColumnCount()];
        for (JTable table : tables) {
            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn tableColumn = table.getColumnModel().getColumn(i);
                tableColumns[table.convertColumnIndexToModel(i)] = tableColumn;
            }
        }

        for (JTable table : tables) {
            // the column type that belongs to this table
            int modelColumnCount = 0;

            // Each table key selects the column type it shows: main and column footer 0, row
            // header 1, row footer 2. A table with no known key gets type 0.
            if ("TableScrollPane.MainTable".equals(table.getClientProperty("TableScrollPane.TableKey"))) {
                modelColumnCount = 0;
            }
            else if ("TableScrollPane.ColumnFooterTable".equals(table.getClientProperty("TableScrollPane.TableKey"))) {
                modelColumnCount = 0;
            }
            else if ("TableScrollPane.RowHeaderTable".equals(table.getClientProperty("TableScrollPane.TableKey")) ||
                    "TableScrollPane.RowHeaderColumnFooterTable".equals(table.getClientProperty("TableScrollPane.TableKey"))) {
                modelColumnCount = 1;
            }
            else if ("TableScrollPane.RowFooterTable".equals(table.getClientProperty("TableScrollPane.TableKey")) ||
                    "TableScrollPane.RowFooterColumnFooterTable".equals(table.getClientProperty("TableScrollPane.TableKey"))) {
                modelColumnCount = 2;
            }

            // Every column is removed first, from the end, so the table is rebuilt from scratch.
            for (int i = table.getColumnCount() - 1; i >= 0; i--) {
                table.getColumnModel().removeColumn(table.getColumnModel().getColumn(i));
            }

            // Matching columns are added back in model order, so any earlier view order is lost.
            for (int i = 0; i < model.getColumnCount(); i++) {
                int type = ((ColumnTypedTableModel) model).getColumnType(i);
                if (type != modelColumnCount) {
                    continue;
                }
                int tableIndex = ((ColumnTypedTableModel) model).getTableIndex(i);
                if (tableIndex != tableIndexToKeep) {
                    continue;
                }

                // Reusing the existing TableColumn keeps its width and other settings. A model
                // column shown in no table gets a new TableColumn for that model index.
                TableColumn tableColumn = tableColumns[i];
                if (tableColumn == null) {
                    tableColumn = new TableColumn(i);
                }

                table.addColumn(tableColumn);
            }
        }
        return true;
    }

}
