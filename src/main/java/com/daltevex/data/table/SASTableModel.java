/*
 * Loads a SAS data file into memory at construction through SasReader callbacks and serves it as a
 * read-only table model. The column callback records each name and maps SAS numeric to Number and
 * character to String, throwing UnsupportedOperationException for any other type; the row callback
 * keeps each value array as a row. main shows the model in a JTable inside a window.
 */
package com.daltevex.data.table;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.eobjects.sassy.SasColumnType;
import org.eobjects.sassy.SasReader;
import org.eobjects.sassy.SasReaderCallback;

public class SASTableModel extends AbstractTableModel {
    List columnNames = new ArrayList();
    List columnClasses = new ArrayList();
    List rows = new ArrayList();

    public SASTableModel(File sasFile) {
        SasReader reader = new SasReader(sasFile);
        reader.read(new SasReaderCallback() {
            public void column(int index, String name, String label, SasColumnType type, int length) {
                columnNames.add(name);
                switch (type) {
                    case NUMERIC:
                        columnClasses.add(Number.class);
                        break;
                    case CHARACTER:
                        columnClasses.add(String.class);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public boolean readData() {
                return true;
            }

            // Keeps the array passed in as the row, so cells are indexed by SAS column position.
            public boolean row(int index, Object[] values) {
                rows.add(values);
                return true;
            }
        });
    }

    @Override public String getColumnName(int column) {
        return (String) columnNames.get(column);
    }

    /**
     * Number, not a concrete numeric class, for every numeric column, whatever the stored values
     * are.
     */
    @Override public Class<?> getColumnClass(int columnIndex) {
        return (Class<?>) columnClasses.get(columnIndex);
    }

    @Override public int getRowCount() {
        return rows.size();
    }

    @Override public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] row = (Object[]) rows.get(rowIndex);
        return row[columnIndex];
    }

    public static void main(String[] args) {
        SASTableModel tableModel = new SASTableModel(new File("/Users/user/datasets/sas/cereal.sas7bdat"));
        JFrame frame = new JFrame();
        frame.getContentPane().add(new JScrollPane(new JTable(tableModel)));
        frame.setSize(800, 600);
        frame.setVisible(true);
    }
}
