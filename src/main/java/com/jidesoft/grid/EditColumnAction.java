/*
 * Edits the selected expression column in place. A column dialog is pre-filled with the column's
 * name and expression, and on acceptance with a non-blank expression both are written back to the
 * same column object.
 */
package com.jidesoft.grid;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.jidesoft.swing.JideSwingUtilities;

class EditColumnAction extends AbstractAction {
  final CalculatedColumnPanel owner;
  final String dialogTitle;

  EditColumnAction(CalculatedColumnPanel panel, String title, String dialogTitle) {
    super(title);
    owner = panel;
    this.dialogTitle = dialogTitle;
  }

  public void actionPerformed(ActionEvent e) {
    Window owner = javax.swing.SwingUtilities.getWindowAncestor(this.owner);

    final ColumnDialog columnDialog;
    if (owner instanceof Frame) {
      columnDialog = new ColumnDialog((Frame) owner, dialogTitle, "", "");
    } else if (owner instanceof Dialog) {
      columnDialog = new ColumnDialog((Dialog) owner, dialogTitle, "", "");
    } else {
      columnDialog = new ColumnDialog((Frame) null, dialogTitle, "", "");
    }
    // selectedColumn must be non-null here; ColumnSelectionHandler enables this action's button
    // only while an expression column is selected.
    columnDialog.setColumnName(this.owner.selectedColumn.getColumnName());
    columnDialog.setExpression(this.owner.selectedColumn.getExpressionString());
    columnDialog.pack();
    columnDialog.setLocationRelativeTo(this.owner);
    columnDialog.setVisible(true);
    // A result of 0 counts as accept; any other value keeps the column's old name and expression.
    if (columnDialog.getResult() != 0)
      return;

    String expression = columnDialog.getExpression();
    String columnName = columnDialog.getColumnName();
    if (expression != null && expression.trim().length() > 0) {
      this.owner.selectedColumn.setExpressionString(expression);
      this.owner.selectedColumn.setColumnName(columnName);
      // The list model gets no change event, so the list is repainted to show the new text.
      this.owner.columnList.repaint();
    }
  }
}
