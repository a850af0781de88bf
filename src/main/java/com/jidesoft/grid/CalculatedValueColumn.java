/*
 * Column whose value is taken from the calculated model's column metadata. Where that metadata is
 * a ValueConverter, it converts valueColumn; otherwise the base column supplies the value.
 */
package com.jidesoft.grid;

class CalculatedValueColumn extends ColumnBase {
  final CalculatedTableModel model;
  final CellUpdateNotifier valueColumn;

  CalculatedValueColumn(CalculatedTableModel model, ColumnContext columnContext, CellUpdateNotifier table, CellUpdateNotifier valueColumn) {
    super(columnContext, table);
    this.model = model;
    this.valueColumn = valueColumn;
  }

  @Override
  public Object getValueAt(int row) {
    ColumnMetaData metaData = model.getCalculatedColumnAt(row);
    if (metaData instanceof ValueConverter) {
      return ((ValueConverter) metaData).convert(valueColumn);
    } else {
      return super.getValueAt(row);
    }
  }
}
