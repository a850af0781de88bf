/*
 * Undoable edit that restores or reapplies cell values in a TableModel: oldValues[i] and
 * newValues[i] belong to rows[i], and each value is written to every listed column. Undo writes
 * the old values and redo the new ones, both through setValueAt.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;

import com.jidesoft.application.ResourceBundleManager;

public class TableCellsUndoableEdit extends AbstractUndoableEdit {
  private Object[] oldValues;
  private Object[] newValues;
  private int[] rows;
  private int[] columns;
  private boolean deletion;
  private TableModel model;

  public TableCellsUndoableEdit(TableModel model, Object[] oldValues,  Object[] newValues, int[] rows, int[] columns, boolean deletion) {
    this.model = model;
    this.oldValues = oldValues;
    this.newValues = newValues;
    this.rows = rows;
    this.columns = columns;
    this.deletion = deletion;
  }
  public void undo() {
    super.undo();
    for(int i = 0; i<rows.length; i++) {
      // Example: rows {4}, columns {2}, oldValues {"x"} sets cell (4,2) to "x"; with columns {2,3}
      // both cells get "x".
      for(int column : columns) {
        if (this.deletion)
          model.setValueAt(this.oldValues[i], rows[i], column);
        else
          model.setValueAt(this.oldValues[i], rows[i], column);
      }
    }
  }
  public void redo() {
    super.redo();
    for(int i = 0; i<rows.length; i++) {
      for(int column : columns) {
        if (this.deletion)
          model.setValueAt(this.newValues[i], rows[i], column);
        else
          model.setValueAt(this.newValues[i], rows[i], column);
      }
    }
  }
  /**
   * The deletion flag picks between the UndoDeletion and UndoAddition texts in the GUIApplication
   * resources bundle.
   */
  public String getPresentationName() {
    return deletion
        ? ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString(
                "UndoDeletion.text")
        : ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString(
                "UndoAddition.text");
  }
}
