/*
 * Pivots three columns of a source TableModel into a grid. Each distinct row key becomes a row,
 * each distinct column key becomes a column, and the value column fills the cell where the two
 * meet. The constructor makes two passes over the source: the first collects keys into sorted maps
 * and numbers them, and the second copies values into a fixed array, so later changes to the
 * source are not seen. Column names and classes are still read from the source on each call. The
 * main method chains loading, row cleaning, this pivot, text cleanup and saving into one batch
 * conversion.
 */
package com.daltevex.data.table;

import com.daltevex.data.cleaning.CleanDataModel;
import com.daltevex.data.cleaning.EqualRowExcluder;
import com.daltevex.data.cleaning.NotAvailableRowExcluder;
import com.daltevex.data.cleaning.SimpleCleaningModel;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.data.writer.TableModelDataModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.table.TableModel;

/**
 * A <code>CrosstabTableModel</code> uses a TableModel as source to generate crosstab summaries.
 * A crosstab on column key is applied, two columns from source TableModel are rearranged:
 * <ul>
 *      <li>distinct values of row key column become rows
 *      <li>distinct values of column key column become columns
 * </ul>
 *
 */
public class CrosstabTableModel extends AbstractTableModel {

    private final TableModel sourceModel;

    /**
     * Keys map to their row index, starting from 0. TreeMap orders keys by natural ordering, so
     * all row keys must be mutually Comparable or put throws ClassCastException.
     */
    private final TreeMap rowKeyIndices;
    /**
     * Column keys map to array column indices starting at 1, since column 0 of each row holds the
     * row key.
     */
    private final TreeMap columnKeyIndices;


    /**
     * These defaults are always replaced by the constructor arguments.
     */
    private int rowKeyColumn = 0;
    private int columnKeyColumn = 1;
    private int valueColumn = 2;

    /**
     * Column keys in the same sorted order as columnKeyIndices, so columnKeys.get(i) names grid
     * column i + 1.
     */
    private final List columnKeys;

    /**
     * cells[r][0] holds row key r. cells[r][c] for c >= 1 holds the value, or null where no source
     * row had that key pair.
     */
    private Object[][] cells;

    /**
     * Creates a crosstab table model backed by the source table.
     * @param sourceModel the source model
     * @param rowKeyColumn column index for the row keys
     * @param columnKeyColumn column index for the column keys
     * @param valueColumn column index for the values
     */
    public CrosstabTableModel(TableModel sourceModel, int rowKeyColumn, int columnKeyColumn, int valueColumn) {
        this.sourceModel = sourceModel;
        this.rowKeyColumn = rowKeyColumn;
        this.columnKeyColumn = columnKeyColumn;
        this.valueColumn = valueColumn;

        this.rowKeyIndices = new TreeMap();
        this.columnKeyIndices = new TreeMap();

        // Source rows with a null row key or column key are skipped in both passes. The null map
        // values stored here are only placeholders until numbering.
        for (int i = 0; i < sourceModel.getRowCount(); i++) {
            Object rowKey = sourceModel.getValueAt(i, rowKeyColumn);
            Object columnKey = sourceModel.getValueAt(i, columnKeyColumn);
            if (rowKey != null && columnKey != null) {
                columnKeyIndices.put(columnKey, null);;
                rowKeyIndices.put(rowKey, null);
            }
        }
        // Rewriting the value of an existing key during keySet iteration does not change the map's
        // structure, so the iteration stays valid.
        int index = 0;
        for (Object key : rowKeyIndices.keySet()) {
            rowKeyIndices.put(key, index);
            index++;
        }

        columnKeys = new ArrayList<Object>();
        index = 1;
        for (Object key :  columnKeyIndices.keySet()) {
            columnKeyIndices.put(key, index);
            columnKeys.add(key);
            index++;
        }

        // Example: source rows (A, x, 1), (B, y, 2) and (A, y, 3) give row keys A, B and column
        // keys x, y, so cells is 2 by 3 with rows [A, 1, 3] and [B, null, 2].
        cells = new Object[rowKeyIndices.size()][1 + columnKeyIndices.size()];

        for (int i = 0; i < sourceModel.getRowCount(); i++) {
            Object rowKey = sourceModel.getValueAt(i, rowKeyColumn);
            Object columnKey = sourceModel.getValueAt(i, columnKeyColumn);
            Object value = sourceModel.getValueAt(i, valueColumn);
            if (rowKey != null && columnKey != null) {
                // Duplicate key pairs keep the value of the last source row, because each write
                // overwrites the earlier one.
                int rowIndex = (Integer)rowKeyIndices.get(rowKey);
                int columnIndex = (Integer)columnKeyIndices.get(columnKey);
                cells[rowIndex][0] = rowKey;
                cells[rowIndex][columnIndex] = value;
            }
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return sourceModel.getColumnClass(rowKeyColumn);
            default :
                return sourceModel.getColumnClass(valueColumn);
        }
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return sourceModel.getColumnName(rowKeyColumn);
            default :
                // The header text is the key's toString, so keys of different types with equal
                // text give equal names.
                return columnKeys.get(columnIndex - 1).toString();
        }
    }

    public int getRowCount() {
        return rowKeyIndices.size();
    }

    public int getColumnCount() {
        return 1 + columnKeyIndices.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return cells[rowIndex][columnIndex];
    }

    /**
     * Loads a data file, drops rows through two row excluders, pivots source columns 2, 3 and 6,
     * cleans the text cells of an editable copy and saves that copy to another file.
     */
    public static void main(String[] args) {

        try {
            TableModel sourceModel = DataSourceFactory.getDataSource(new File("/Users/user/datasets/high-d/IMF Country Data - 2011-original.txt")).load(null);

            // Clean model

            TableModelDataModel dataModel = new TableModelDataModel(sourceModel);

            SimpleCleaningModel cleaningModel = new SimpleCleaningModel();
            NotAvailableRowExcluder notAvailableRowExcluder = new NotAvailableRowExcluder(dataModel);
            EqualRowExcluder equalRowExcluder = new EqualRowExcluder(dataModel);
            equalRowExcluder.addAnd("Units", "National currency");
            notAvailableRowExcluder.addAnd("Subject Descriptor");
            // Both excluders are registered on one cleaning model, which CleanDataModel combines
            // with the raw data model.
            cleaningModel.addRowExcluder(notAvailableRowExcluder);
            cleaningModel.addRowExcluder(equalRowExcluder);

            CleanDataModel cleanDataModel = new CleanDataModel(dataModel, cleaningModel);

            // The cleaned data is wrapped as a TableModel so the crosstab can read it like any
            // other source.
            DataModelTableModel cleanTableModel = new DataModelTableModel(cleanDataModel);



            // Create crosstab model with clean model as source
            TableModel crosstabModel = new CrosstabTableModel(cleanTableModel, 2, 3, 6);

            // Copy into a simple model whose cells can be edited
            SimpleTableModel tableModel = new SimpleTableModel(crosstabModel, true);

            // Fix up cells, remove formatting
            for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
                for (int columnIndex = 0; columnIndex < tableModel.getColumnCount(); columnIndex++) {
                    Object value = tableModel.getValueAt(rowIndex, columnIndex);
                    if (value != null && value instanceof String) {
                        String text = (String)value;
                        // Strings starting with "--" count as missing and become null. Other
                        // strings outside column 0 lose their commas, so "1,234.5" becomes
                        // "1234.5". Row keys in column 0 are left as they are.
                        if (text.startsWith("--")) {
                            System.err.println("missing " + text);
                            tableModel.setValueAt(null, rowIndex, columnIndex);
                        } else if (columnIndex > 0) {
                            tableModel.setValueAt(text.replaceAll(",", ""), rowIndex, columnIndex);
                            System.err.println("string " + text);
                        }
                    }
                }

            }

            // The edited copy, not the crosstab itself, is what gets written.
            TableHelper.saveCustom
                    (tableModel, new BufferedWriter(new FileWriter("/Users/user/datasets/high-d/IMF Country Data - 2011.txt")),
                            "\t", true, false, "");


        } catch (IOException e) {
            // Load and save failures are only printed, and main then returns normally.
            e.printStackTrace();  
        } catch (SQLException e) {
            e.printStackTrace();  
        }      
    }

}
