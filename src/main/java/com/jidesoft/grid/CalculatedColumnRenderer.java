/*
 * Renders each list entry as its column name and appends an expression column's expression in
 * parentheses, so name Total with expression a+b shows as "Total (a+b)".
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class CalculatedColumnRenderer extends DefaultListCellRenderer {
  final CalculatedColumnPanel owner;

  CalculatedColumnRenderer(CalculatedColumnPanel panel) {
    owner = panel;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    StringBuilder renderValue = new StringBuilder();
    // Every list value must be a ColumnMetaData, otherwise this cast throws ClassCastException.
    renderValue.append((((ColumnMetaData) value).getColumnName()));
    renderValue.append(value instanceof ExpressionCalculatedColumn ? " (" + ((ExpressionCalculatedColumn) value).getExpressionString() + ")" : "");

    return super.getListCellRendererComponent(list, renderValue.toString(), index, isSelected, cellHasFocus);
  }
}
