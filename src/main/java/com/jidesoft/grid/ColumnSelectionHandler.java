package com.jidesoft.grid;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColumnSelectionHandler implements ListSelectionListener {
  final CalculatedColumnPanel panel;

  ColumnSelectionHandler(CalculatedColumnPanel panel) {
    this.panel = panel;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Skip intermediate events while the selection is still changing.
    if (e.getValueIsAdjusting())
      return;

    final int index = panel.columnList.getSelectedIndex();
    // Only ExpressionCalculatedColumn columns can be edited or removed. Source columns or an empty
    // selection disable both buttons and clear selectedColumn.
    if (index != -1) {
      ColumnMetaData col = panel.calculatedModel.getCalculatedColumnAt(index);
      if (col instanceof ExpressionCalculatedColumn) {
        panel.editButton.setEnabled(true);
        panel.removeButton.setEnabled(true);
        panel.selectedColumn = (ExpressionCalculatedColumn) col;
        return;
      }
    }

    panel.editButton.setEnabled(false);
    panel.removeButton.setEnabled(false);
    panel.selectedColumn = null;
  }
}
