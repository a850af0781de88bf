/*
 * Builds Row objects for a table model. It uses the creator registered for that model, or a shared
 * DirectRowCreator when none is registered. The registry is a static map shared by every caller.
 */
package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

public class RowFactory {

  public static interface RowCreator {

    public Row createRow(TableModel tableModel, int rowIndex);
  }

  public static class DirectRowCreator implements RowCreator {

    public DirectRow createRow(TableModel tableModel, int rowIndex) {
      return new DirectRow(tableModel, rowIndex);
    }
  }

  public static class IndexedRowCreator implements RowCreator {
    private final Column[] columns;

    /**
     * All rows made by this creator share this column array, and each IndexedRow copies those
     * columns' values when it is created.
     */
    public IndexedRowCreator(Column... columns) {
      this.columns = columns;
    }

    public IndexedRow createRow(TableModel tableModel, int rowIndex) {
      return new IndexedRow(tableModel, rowIndex, columns);
    }
  }

  private static RowCreator defaultCreator = new DirectRowCreator();

  private static Map<TableModel, RowCreator> creators = new HashMap<TableModel, RowCreator>();

  public static Row createRow(TableModel tableModel, int rowIndex) {
    // Models with no registered creator get a DirectRow.
    if (creators.containsKey(tableModel)) {
      return creators.get(tableModel).createRow(tableModel, rowIndex);
    } else {
      return defaultCreator.createRow(tableModel, rowIndex);
    }
  }

  public static void setRowCreator(TableModel tableModel, RowCreator rowCreator) {
    // This replaces any earlier creator for the model. Entries are never removed, so a registered
    // model stays referenced by this static map.
    creators.put(tableModel, rowCreator);
  }
}
