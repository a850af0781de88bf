/*
 * Clipboard and drag support for JTable that turns the selected block into tab-separated text and
 * an escaped HTML table, and pastes tab-separated text back cell by cell. Export takes its row and
 * column sets from the table's selection modes. Import maps the pasted grid onto the selected rows
 * and columns in order, writes only editable cells, then reselects the span that was written.
 * Every refused or failed paste beeps through the default Toolkit and returns false.
 */
package com.jidesoft.application2;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import com.jidesoft.utils.BasicTransferable;

/**
 * Transfer handler for tables. Copies the selected cells as tab-separated text
 * and as an HTML table, and pastes tab-separated text into the editable cells
 * of the current selection.
 */
public class TableTransferHandler extends TransferHandler {
    /**
     * Creates a Transferable to use as the source for a data transfer.
     *
     * @param c The component holding the data to be transfered.
     * @return The Transferable representing the component's data.
     */
    protected Transferable createTransferable(JComponent c) {
        JTable table = c instanceof JTable ? (JTable) c : null;

        if (table == null) {
            return null;
        } else {
            // examine how the table selects its elements
            boolean rows = table.getRowSelectionAllowed();
            boolean cols = table.getColumnSelectionAllowed();

            if (!rows && !cols) {
                return null;
            }

            int[] r;
            int[] rowIndices;
            // With only column selection allowed every row is exported, with only row selection
            // every column; when both are allowed the selected rows and columns are crossed. For
            // example, a three-column table in row mode with rows {1, 4} selected yields columns
            // {0, 1, 2} and six cells.
            rowIndices = (!rows && cols ? (r = new int[table.getRowCount()]) : (r = table.getSelectedRows()));

            if (!rows && cols) {
                for (int i = r.length - 1; i >= 0; i--) {
                    r[i] = i;
                }
            }

            int[] colIndices;
            colIndices = (!cols && rows ? (r = new int[table.getColumnCount()]) : (r = table.getSelectedColumns()));

            if (!cols && rows) {
                for (int i = r.length - 1; i >= 0; i--) {
                    r[i] = i;
                }
            }

            // An empty selection on either axis exports nothing rather than an empty table.
            if (colIndices == null || rowIndices == null) {
                return null;
            }

            if (colIndices.length == 0 || rowIndices.length == 0) {
                return null;
            }

            StringBuffer plainBuf = new StringBuffer();
            StringBuffer htmlBuf = new StringBuffer();

            htmlBuf.append("<html>\n<body>\n<table>\n");

            for (int row : rowIndices) {
                htmlBuf.append("<tr>\n");
                for (int col : colIndices) {
                    Object obj = table.getValueAt(row, col);
                    String val = (obj == null) ? "" : obj.toString();
                    plainBuf.append(val + "\t");
                    htmlBuf.append("  <td>" + escapeHtml(val) + "</td>\n");
                }

                // we want a newline at the end of each line and not a tab
                plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");
                htmlBuf.append("</tr>\n");
            }

            // remove the last newline
            plainBuf.deleteCharAt(plainBuf.length() - 1);
            htmlBuf.append("</table>\n</body>\n</html>");

            return new BasicTransferable(plainBuf.toString(), htmlBuf.toString());
        }
    }

    /**
     * Ampersands are escaped first so the entities added for < and > are not escaped a second
     * time.
     */
    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Determines which transfer actions this component supports.
     *
     * @return an int representing copy, move, or both.
     */
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    public boolean importData(JComponent comp, Transferable t) {
        boolean debuggable = true;
        if (comp instanceof JTable) {
            JTable table = (JTable) comp;

            try {
                if (t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    Toolkit.getDefaultToolkit().beep();
                    debuggable = false;
                }
                else {
                    String trString = (String) t.getTransferData(DataFlavor.stringFlavor);

                    int[] selectedCols = table.getSelectedColumns();
                    int[] selectedRows = table.getSelectedRows();

                    if (selectedRows.length == 0) {
                        Toolkit.getDefaultToolkit().beep();
                        debuggable = false;
                    }
                    else {
                        // Lines are split on newlines and cells on tabs; maxColumns is the widest
                        // line, since lines may differ in length.
                        String[] rows = trString.split("\n");
                        String[][] array = new String[rows.length][];
                        int maxColumns = 0;
                        for (int i = 0; i < rows.length; i++) {
                            array[i] = rows[i].split("\t");
                            maxColumns = Math.max(maxColumns, array[i].length);
                        }

                        // The pasted block must fit the selection, with no more lines than
                        // selected rows and no more cells per line than selected columns;
                        // otherwise nothing is written.
                        if (selectedRows.length < rows.length || selectedCols.length < maxColumns) {
                            Toolkit.getDefaultToolkit().beep();
                            debuggable = false;
                        }
                        else {
                            List selectedRowsList = new ArrayList();
                            List selectedColsList = new ArrayList();
                            List actualValueList = new ArrayList();
                            for (int i = 0; i < array.length; i++) {
                                String[] values = array[i];
                                for (int j = 0; j < values.length; j++) {
                                    String value = values[j];
                                    // The selection need not be contiguous: line i goes to the
                                    // i-th selected row and cell j to the j-th selected column.
                                    // With rows {2, 5}, columns {0, 1, 3} and "a\tb\nc", a lands
                                    // at (2,0), b at (2,1) and c at (5,0).
                                    int row = selectedRows[i];
                                    int col = selectedCols[j];

                                    if (table.isCellEditable(row, col)) {
                                        try {
                                            actualValueList.add(value);
                                            // A cell whose setValueAt throws is skipped and its
                                            // position is not recorded, so it does not shape the
                                            // reselection below.
                                            table.setValueAt(value, row, col);
                                            selectedRowsList.add(row);
                                            selectedColsList.add(col);
                                        }
                                        catch (RuntimeException e) {
                                        }	// ignore these errors
                                    }
                                }
                            }

                            // The new selection spans from the first to the last written cell, in
                            // the example above rows 2 to 5 and columns 0 to 0, since c was
                            // written last. If no cell was written, get(0) throws and the outer
                            // catch beeps and returns false.
                            table.setRowSelectionInterval(((Integer) selectedRowsList.get(0)).intValue(), ((Integer) selectedRowsList.get(selectedRowsList.size() - 1)).intValue());
                            table.setColumnSelectionInterval(((Integer) selectedColsList.get(0)).intValue(), ((Integer) selectedColsList.get(selectedColsList.size() - 1)).intValue());

                            return true;
                        }
                    }
                    // Reached only after one of the beeps above has set debuggable to false.
                    return debuggable;
                }
            }
            catch (Exception e) {
                Toolkit.getDefaultToolkit().beep();
                debuggable = false;
            }
        }
        else {
            Toolkit.getDefaultToolkit().beep();
            debuggable = false;
        }
        return debuggable;
    }
}
