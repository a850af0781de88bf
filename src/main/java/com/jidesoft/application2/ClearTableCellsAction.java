/*
 * Clears the selected cells of the JTable that fired the event to empty strings in its model. It
 * then hands the old and new values, with the selected rows and columns, to the table's undo
 * handler as one edit. Selection indices are converted from view to model first, since both the
 * writes and the recorded edit address the model.
 */
package com.jidesoft.application2;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Clears every editable cell in the selected rows and columns to "" and posts an edit for undo.
 */
public class ClearTableCellsAction extends AbstractAction {
  public ClearTableCellsAction() {
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (!(source instanceof JTable)) {
      return;
    }
    JTable table = (JTable) event.getSource();
    TableModel model = table.getModel();
    
    try {
      int[] selectedColumns = table.getSelectedColumns();
      int[] selectedRows = table.getSelectedRows();
      for (int i = 0; i < selectedColumns.length; i++) {
        // This maps reordered columns, e.g. view column 0 showing model column 2 becomes 2.
        selectedColumns[i] = table.convertColumnIndexToModel(selectedColumns[i]);
      }
      for (int i = 0; i < selectedRows.length; i++) {
        selectedRows[i] = table.convertRowIndexToModel(selectedRows[i]);
      }
      // Only an empty row selection beeps; with rows but no columns, nothing is cleared and an
      // empty edit is still posted.
      if (selectedRows.length == 0) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
      else {
        // One entry per cleared cell, in row-major order; cells that are not editable add nothing.
        List oldValues = new ArrayList();
        List newValues = new ArrayList();
        for (int row : selectedRows) {
          for (int column : selectedColumns) {
            if (table.getModel().isCellEditable(row, column)) {
              try {
                oldValues.add(model.getValueAt(row, column));
                newValues.add("");
                model.setValueAt("", row, column);
              }
              catch (RuntimeException re) {
                // Both values were added before setValueAt, so a failing cell still has entries in
                // the recorded lists.
                Toolkit.getDefaultToolkit().beep();
              }
            }
          }
        }
  
        UndoableDocument undoHandler = EditActions.findUndoHandler(table);
        // Without an undo handler, the cells stay cleared but no edit is recorded.
        if (undoHandler == null) {
          return;
        }
  
        undoHandler.postUndoableEdit(table,
                                     new TableCellsUndoableEdit(model,
              oldValues.toArray(), newValues.toArray(), selectedRows,
              selectedColumns, true));
      }
    }
    catch (Exception ex) {
      // Any other exception ends the action silently, leaving already cleared cells as they are.
      return;
    }
  }
}
