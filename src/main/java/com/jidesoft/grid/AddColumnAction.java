/*
 * Opens a column dialog for a new calculated column. When the user accepts with a non-blank
 * expression, it appends an ExpressionCalculatedColumn to the panel's calculated model and then to
 * its list model, so list indices keep matching model indices.
 */
package com.jidesoft.grid;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.jidesoft.swing.JideSwingUtilities;

class AddColumnAction extends AbstractAction {
  final CalculatedColumnPanel owner;
  final String dialogTitle;

  AddColumnAction(CalculatedColumnPanel panel, String title, String dialogTitle) {
    super(title);
    owner = panel;
    this.dialogTitle = dialogTitle;
  }

  public void actionPerformed(ActionEvent e) {
    // The dialog is parented to the panel's Frame or Dialog ancestor; with neither, it gets a null
    // Frame owner.
    Window owner = javax.swing.SwingUtilities.getWindowAncestor(this.owner);

    final ColumnDialog columnDialog;
    if (owner instanceof Frame) {
      columnDialog = new ColumnDialog((Frame) owner, dialogTitle, "", "");
    } else if (owner instanceof Dialog) {
      columnDialog = new ColumnDialog((Dialog) owner, dialogTitle, "", "");
    } else {
      columnDialog = new ColumnDialog((Frame) null, dialogTitle, "", "");
    }
    columnDialog.pack();
    columnDialog.setLocationRelativeTo(this.owner);
    columnDialog.setVisible(true);
    // The result is read right after setVisible returns; 0 counts as accept, and any other value
    // leaves the model untouched.
    if (columnDialog.getResult() != 0)
      return;

    String expression = columnDialog.getExpression();
    String columnName = columnDialog.getColumnName();
    if (expression != null && expression.trim().length() > 0) {
      final ExpressionCalculatedColumn column = new ExpressionCalculatedColumn(this.owner.calculatedModel, columnName, expression);
      this.owner.calculatedModel.addColumn(column);
      this.owner.columnListModel.addElement(column);
    }
  }
}
