/*
 * Table model that forwards every column and cell query to a held DataModel, with a main method
 * that opens a spreadsheet file stream and builds the model from it.
 */
package com.daltevex.data.table;

import com.daltevex.data.DataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OOSpreadsheetTableModel extends AbstractTableModel {

    private DataModel dataModel;

    public OOSpreadsheetTableModel(InputStream stream) {
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Column class, name, counts and values all come straight from the DataModel; the name is
        // turned into a String with toString.
        return dataModel.getColumnClass(columnIndex);
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return dataModel.getColumnName(columnIndex).toString();
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return dataModel.getValueAt(rowIndex, columnIndex);
    }

    public static void main(String[] args) {
        // try-with-resources closes the stream after construction; an IOException is printed and
        // not rethrown.
        try (InputStream stream = new FileInputStream(new File("/Users/demo/dataset/treemap/weatherdata.ods"))) {
            new OOSpreadsheetTableModel(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
