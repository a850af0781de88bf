/*
 * Computes the minimum and maximum of the numeric cells in one column of a table model, and caches
 * each result per Column and Statistic. getMinimum and getMaximum both go through getValue.
 * getValue returns a cached entry if there is one; otherwise it computes the value and stores it,
 * even when the result is null. A listener registered on the model drops one column's entries, or
 * the whole cache, whenever the model reports a change.
 */
package com.daltevex.data.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableStatistics {

  /**
   * MIN and MAX ignore the context argument; it only passes this TableStatistics along to a
   * computation.
   */
  private interface Statistic {

    public Number compute(TableModel tableModel, int column, TableStatistics context);
  }

  public static final Statistic MIN = new Statistic() {

    public Number compute(TableModel tableModel, int column, TableStatistics context) {

      // The result stays null when the table has no rows or no Number cells. NaN and infinite
      // Double or Float values are skipped. Other values are compared through doubleValue, and the
      // original Number instance is returned, so its type is kept. For example, the cells 3, 1.5f,
      // "x" and NaN give 1.5f as a Float.
      Number min = null;

      for (int row = 0; row < tableModel.getRowCount(); row++) {
        Object value = tableModel.getValueAt(row, column);
        if (value != null) {
          if (value instanceof Number) {
            Number n = (Number)value;

            if (n instanceof Double) {
              double d = n.doubleValue();
              if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                if (min == null || n.doubleValue() < min.doubleValue()) {
                  min = n;
                }
              }
            } else if (n instanceof Float) {
              float f = n.floatValue();
              if (!Float.isNaN(f) && !Float.isInfinite(f)) {
                if (min == null || n.doubleValue() < min.doubleValue()) {
                  min = n;
                }
              }
            } else {
              if (min == null || n.doubleValue() < min.doubleValue()) {
                min = n;
              }
            }
          }
        }
      }

      return min;
    }
  };

  public static final Statistic MAX = new Statistic() {

    public Number compute(TableModel tableModel, int column, TableStatistics context) {

      // This mirrors MIN with a strict greater-than test, so among equal maxima the first one
      // found in row order is returned.
      Number max = null;

      for (int row = 0; row < tableModel.getRowCount(); row++) {
        Object value = tableModel.getValueAt(row, column);
        if (value != null) {
          if (value instanceof Number) {
            Number n = (Number)value;
            if (n instanceof Double) {
              double d = n.doubleValue();
              if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                if (max == null || n.doubleValue() > max.doubleValue()) {
                  max = n;
                }
              }
            } else if (n instanceof Float) {
              float f = n.floatValue();
              if (!Float.isNaN(f) && !Float.isInfinite(f)) {
                if (max == null || n.doubleValue() > max.doubleValue()) {
                  max = n;
                }
              }
            } else {
              if (max == null || n.doubleValue() > max.doubleValue()) {
                max = n;
              }
            }
          }
        }
      }

      return max;
    }
  };

  private final TableModel model;

  /**
   * The outer key is the column and the inner key is the statistic. A null result is cached like
   * any other, which is why getValue tests containsKey instead of checking get for null.
   */
  private final Map<Column, Map<Statistic, Number>> cache;

  public TableStatistics(final TableModel model) {
    this.model = model;
    this.cache = new HashMap<Column, Map<Statistic, Number>>();

    model.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        // TableModelEvent.ALL_COLUMNS is -1. A change to one column removes only that column's
        // entry, and a table-wide change clears every cached statistic.
        if (e.getColumn() >= 0) {
          cache.remove(new Column(model, e.getColumn()));
        } else {
          cache.clear();
        }
      }
    });
  }

  public Number getMinimum(Column column) {
    return getValue(column, MIN);
  }

  public Number getMaximum(Column column) {
    return getValue(column, MAX);
  }

  public Number getValue(Column column, Statistic statistic) {

    if (cache.containsKey(column)) {
      Map<Statistic, Number> map = cache.get(column);
      if (map.containsKey(statistic)) {
        return map.get(statistic);
      }
    }

    // The column index is read from the Column, but the cells always come from this instance's
    // model.
    Number n = statistic.compute(model, column.getColumn(), this);

    Map<Statistic, Number> map;
    if (cache.containsKey(column)) {
      map = cache.get(column);
    } else {
      map = new HashMap<Statistic, Number>();
      cache.put(column, map);
    }

    map.put(statistic, n);

    return n;
  }
}
