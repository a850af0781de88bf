/*
 * Stores a dense matrix of doubles alongside a parallel grid of availability flags and one name
 * per column. It can be filled from another matrix, a plain array, a constant, the numeric columns
 * of a general data model, or a data reader. Values are meaningful only where the matching flag is
 * true; unavailable cells keep the array default of 0.0. Cell reads go straight to the arrays by
 * row then column, and getColumnName is the only accessor that catches a bad index. Externalizable
 * output writes the counts, the names, all flags and then only the doubles of available cells, and
 * readExternal consumes them in that same order.
 */
package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;
import com.daltevex.data.reader.DataReader;
import com.daltevex.util.error.ExceptionHandler;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * Matrix model implementation with read&write capabilities
 */
public final class SimpleMatrixModel extends AbstractMatrixModel implements Externalizable {
  static final long serialVersionUID = -4851670709070124342L;
  /**
   * Written first by writeExternal. readExternal reads the remaining fields only when the stored
   * version is positive and does not compare it to this value.
   */
  private final static int VERSION = 10000;

  /**
   * Indexed as [row][column]; a cell's value counts only when the same cell in available is true.
   */
  private double[][] values;
  private boolean[][] available;
  private Object[] columnNames;
  /**
   * The counts are kept apart from the arrays because the reader constructor sets them to zero on
   * error, even after the arrays have been allocated.
   */
  private int rowCount;
  private int columnCount;

  public SimpleMatrixModel() {
  }

  public SimpleMatrixModel(MatrixModel model) {
    // Copies every cell of the source. Cells the source reports as unavailable keep 0.0 here and
    // are flagged false.
    this.columnCount = model.getColumnCount();
    this.rowCount = model.getRowCount();

    values = new double[rowCount][columnCount];
    available = new boolean[rowCount][columnCount];
    columnNames = new Object[columnCount];

    for (int i = 0; i < model.getColumnCount(); i++) {
      columnNames[i] = model.getColumnName(i);

      for (int j = 0; j < model.getRowCount(); j++) {
        if (model.isAvailable(j, i)) {
          values[j][i] = model.getDouble(j, i);
          available[j][i] = true;
        } else {
          available[j][i] = false;
        }
      }
    }
  }

  /**
   * Create a new matrix with given size
   *
   * @param rows rows size
   * @param columns columns size
   */
  private SimpleMatrixModel(int rows, int columns) {
    // Starts with the placeholder names "Column 0", "Column 1" and so on, with every cell
    // unavailable; the public fill constructor then overwrites each cell.
    this.rowCount = rows;
    this.columnCount = columns;
    this.values = new double[rows][columns];
    this.available = new boolean[rows][columns];
    this.columnNames = new Object[columns];

    for (int i = 0; i < getColumnCount(); i++) {
      this.columnNames[i] = "Column " + i;
      for (int j = 0; j < getRowCount(); j++) {
        this.available[j][i] = false;
      }
    }
  }

  /**
   * Creates a matrix for given array of values
   *
   * @param values matrix values
   */
  public SimpleMatrixModel(double[][] values) {
    // The array is kept as given rather than copied, so later changes to it show through this
    // model. The column count comes from the first row, so every row must be at least that long.
    this.values = values;
    rowCount = values.length;
    if (getRowCount() > 0) {
      columnCount = values[0].length;
      this.available = new boolean[rowCount][columnCount];
      this.columnNames = new Object[columnCount];

      for (int i = 0; i < getColumnCount(); i++) {
        this.columnNames[i] = "Column " + i;
        for (int j = 0; j < getRowCount(); j++) {
          // Availability for each cell is taken from the superclass check for that position.
          available[j][i] = super.isAvailable(j, i);
        }
      }
    } else {
      // An empty outer array gives a 0 by 0 matrix with empty name and flag arrays.
      columnCount = 0;
      this.available = new boolean[rowCount][columnCount];
      this.columnNames = new Object[columnCount];
    }
  }

  public SimpleMatrixModel(int rows, int columns, double value) {
    this(rows, columns);
    for (int i = 0; i < getRowCount(); i++) {
      for (int j = 0; j < getColumnCount(); j++) {
        values[i][j] = value;
        available[i][j] = true;
      }
    }
  }

  /**
   * Creates a matrix for model by keeping only the number columns
   *
   * @param model data model
   */
  @SuppressWarnings("unchecked")
  public SimpleMatrixModel(DataModel model) {
    // The first pass counts the numeric columns so the arrays can be sized. A column counts when
    // its class is Number or a subclass; for example, columns of String, Integer and Double give
    // columnCount 2.
    int count = 0;
    for (int i = 0; i < model.getColumnCount(); i++) {
      Class clazz = model.getColumnClass(i);
      if (Number.class.isAssignableFrom(clazz)) {
        count++;
      }
    }

    this.columnCount = count;
    this.rowCount = model.getRowCount();

    values = new double[rowCount][columnCount];
    available = new boolean[rowCount][columnCount];
    columnNames = new Object[columnCount];

    // c is the destination column. In that example, source column 1 maps to 0, source column 2
    // maps to 1, and the String column is skipped.
    int c = 0;
    for (int i = 0; i < model.getColumnCount(); i++) {
      Class clazz = model.getColumnClass(i);
      if (Number.class.isAssignableFrom(clazz)) {
        columnNames[c] = model.getColumnName(i);
        for (int j = 0; j < model.getRowCount(); j++) {
          if (model.isAvailable(j, i)) {
            // Each available cell is cast to Number, so its value must be a Number instance.
            values[j][c] = ((Number) model.getValueAt(j, i)).doubleValue();
            available[j][c] = true;
          } else {
            available[j][c] = false;
          }
        }
        c++;
      }
    }
  }

  /**
   * Creates a matrix for the given reader
   *
   * @param reader data reader
   */
  public SimpleMatrixModel(DataReader reader) {

    // read data in reader
    Vector<Vector> rows = new Vector<Vector>();
    try {
      // Names are taken from the reader's header before any row is read.
      columnNames = new Object[reader.getColumnCount()];
      Class[] columnClasses = new Class[reader.getColumnCount()];
      for (int i = 0; i < reader.getColumnCount(); i++) {
        columnNames[i] = reader.getColumnName(i);
        columnClasses[i] = reader.getClass(i);
      }

      // A row count of -1 means the reader does not know how many rows it has. Rows are buffered
      // in vectors until hasMoreRow is false or a row has no columns, and are then copied into the
      // arrays.
      if (reader.getRowCount() == -1) {

        while (reader.hasMoreRow()) {
          reader.nextRow();
          if (reader.hasMoreColumn()) {
            Vector<Number> row = new Vector<Number>(reader.getColumnCount());
            for (int i = 0; i < reader.getColumnCount(); i++) {
              // A row with fewer values than columns yields a shorter vector; the later elementAt
              // then throws, and the catch below leaves an empty model.
              if (reader.hasMoreColumn()) {
                row.addElement((Number) reader.nextColumn());
              }
            }
            rows.addElement(row);
          } else {
            break;
          }

        }

        values = new double[rows.size()][reader.getColumnCount()];
        available = new boolean[rows.size()][reader.getColumnCount()];

        for (int i = 0; i < reader.getColumnCount(); i++) {
          for (int j = 0; j < rows.size(); j++) {
            Number number = (Number) rows.elementAt(j).elementAt(i);
            // A null value marks a missing cell: it is flagged unavailable and its value stays
            // 0.0.
            if (number != null) {
              values[j][i] = number.doubleValue();
              available[j][i] = true;
            } else {
              available[j][i] = false;
            }
          }
        }

        rowCount = rows.size();
        columnCount = reader.getColumnCount();

      } else {

        // With a known count the reader is consumed cell by cell. nextRow is called only after
        // each row's columns, so the reader must already be positioned on the first row.
        values = new double[reader.getRowCount()][reader.getColumnCount()];
        available = new boolean[reader.getRowCount()][reader.getColumnCount()];
        for (int i = 0; i < reader.getRowCount(); i++) {
          for (int j = 0; j < reader.getColumnCount(); j++) {
            Number number = (Number) reader.nextColumn();
            if (number != null) {
              values[i][j] = number.doubleValue();
              available[i][j] = true;
            } else {
              available[i][j] = false;
            }
          }
          reader.nextRow();
        }

        rowCount = reader.getRowCount();
        columnCount = reader.getColumnCount();
      }
    } catch (Exception e) {
      // Any failure while reading is reported, the reader's current line is printed, and both
      // counts drop to 0, so the model reports itself as empty whatever arrays were allocated.
      ExceptionHandler.getInstance().handle(e);
      System.out.println("Error in reading line number " + reader.getLineNumber());
      rowCount = 0;
      columnCount = 0;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isAvailable(int row, int column) {
    // There is no bounds check, so an index outside the arrays throws
    // ArrayIndexOutOfBoundsException.
    return available[row][column];
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getColumnName(int column) {
    // An invalid index is caught, logged to standard error and answered with null instead of an
    // exception.
    try {
      return columnNames[column];
    } catch (Exception e) {
      System.err.println("Invalid column: " + column);
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnIndex(Object columnId) {
    // A linear scan returns the first column whose stored name equals columnId, or -1 when none
    // matches.
    int result = -1;
    for (int i = 0; i < getColumnCount(); i++) {
      if (getColumnName(i).equals(columnId)) {
        result = i;
        break;
      }
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public int getRowCount() {
    return rowCount;
  }

  /**
   * {@inheritDoc}
   */
  public int getColumnCount() {
    return columnCount;
  }

  /**
   * {@inheritDoc}
   */
  public double getDouble(int row, int column) {
    return values[row][column];
  }

  @Override
  public String toString() {
    return getClass().getName() + "[rowCount=" + rowCount + ",columnCount=" + columnCount + "]";
  }

  // *******************************************************************************
  // * Serialization
  // *******************************************************************************

  public void writeExternal(ObjectOutput out) throws IOException {
    // Write data version
    out.writeInt(VERSION);
    // The layout is the version, the row count, the column count, each column name as an object,
    // every availability flag row by row, and then doubles only for available cells. For example,
    // a 2 by 2 matrix with one missing cell writes 4 booleans and 3 doubles.
    out.writeInt(getRowCount());
    out.writeInt(getColumnCount());
    for (int i = 0; i < getColumnCount(); i++) {
      out.writeObject(columnNames[i]);
    }

    for (int i = 0; i < getRowCount(); i++) {
      for (int j = 0; j < getColumnCount(); j++) {
        out.writeBoolean(available[i][j]);
      }
    }

    // Unavailable cells are skipped, so the reader relies on the flags already written to know
    // which doubles follow.
    for (int i = 0; i < getRowCount(); i++) {
      for (int j = 0; j < getColumnCount(); j++) {
        if (isAvailable(i, j)) {
          out.writeDouble(values[i][j]);
        }
      }
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // A version that is not positive reads nothing further and leaves the fields untouched.
    int version = in.readInt();
    if (version > 0) {
      rowCount = in.readInt();
      columnCount = in.readInt();
      // The arrays are reallocated from the stored counts, replacing any previous contents.
      columnNames = new Object[columnCount];
      available = new boolean[rowCount][columnCount];
      values = new double[rowCount][columnCount];
      for (int i = 0; i < columnCount; i++) {
        columnNames[i] = in.readObject();
      }
      for (int i = 0; i < getRowCount(); i++) {
        for (int j = 0; j < getColumnCount(); j++) {
          available[i][j] = in.readBoolean();
        }
      }
      // All flags must be read first because isAvailable decides which cells consume a double,
      // mirroring writeExternal; unavailable cells stay 0.0.
      for (int i = 0; i < getRowCount(); i++) {
        for (int j = 0; j < getColumnCount(); j++) {
          if (isAvailable(i, j)) {
            values[i][j] = in.readDouble();
          }
        }
      }
    }
  }
}
