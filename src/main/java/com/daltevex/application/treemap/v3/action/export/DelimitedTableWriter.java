/*
 * Writes a table as delimited text through the given FileWriter. Callers emit header names with
 * writeColumnName and type cells with writeType, and write data with writeCell. Callers also drive
 * the layout themselves by calling nextColumn and nextRow in order. Any text value containing the
 * delimiter, a double quote or a newline is wrapped in quotes with its inner quotes doubled.
 */
package com.daltevex.application.treemap.v3.action.export;

import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DelimitedTableWriter implements TableWriter {
  private final FileWriter writer;
  private int bufferSize;
  private String delimiter;
  private String lineSeparator;
  private int rowCount = 0;
  private int columnCount = 0;

  public DelimitedTableWriter(FileWriter writer, int bufferSize, String delimiter, String lineSeparator) {
    this.writer = writer;
    this.bufferSize = bufferSize;
    this.delimiter = delimiter;
    this.lineSeparator = lineSeparator;
  }

  @Override
  public void writeColumnName(String name, boolean writeDelimiterAfter) throws IOException {
    if (name != null) {
      if (name.contains(delimiter) || name.contains("\"") || name.contains("\n")) {
        name = "\"" + name.replaceAll("\"", "\"\"") + "\"";
      }
      writer.write(name);
    }

    nextColumn(writeDelimiterAfter);

  }

  @Override
  public void writeType(String name, boolean writeDelimiterAfter) throws IOException {
    if (name != null) {
      if (name.contains(delimiter) || name.contains("\"") || name.contains("\n")) {
        name = "\"" + name.replaceAll("\"", "\"\"") + "\"";
      }
      writer.write(name);
    }

    nextColumn(writeDelimiterAfter);

  }

  @Override
  public void writeCell(Object value) throws IOException {
    String stringValue;
    if (value != null) {
      if (value instanceof String[]) {
        // The path parts are joined with dots, so {"a","b"} gives a.b, and the result is then
        // quoted by the same rule.
        String[] path = (String[]) value;
        stringValue = new String();
        for (int i = 0; i < path.length; i++) {
          String n = path[i];
          stringValue += n;
          if (i < path.length - 1) stringValue += '.';
        }
        if (stringValue.contains(delimiter) || stringValue.contains("\"") || stringValue.contains("\n")) {
          stringValue = "\"" + stringValue.replaceAll("\"", "\"\"") + "\"";
        }
      }
      else {
        if (value instanceof Number) {
          double d = ((Number) value).doubleValue();
          DecimalFormat format;
          // Whole numbers print with no fraction, so 42.0 gives 42. Other values keep up to 340
          // fraction digits, and English symbols make the decimal mark a dot, so 2.5 gives 2.5.
          if (d == Math.rint(d)) {
            format = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            format.setMaximumFractionDigits(0);
          }
          else {
            format = new DecimalFormat("#.", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            format.setMaximumFractionDigits(340);
          }
          stringValue = format.format(value);
        }
        else if (value instanceof Date) {
          // Uses the default pattern and locale of the running JVM.
          SimpleDateFormat format = new SimpleDateFormat();
          stringValue = format.format(value);
        }
        else {
          stringValue = value.toString();
        }

        if (stringValue.contains(delimiter) || stringValue.contains("\"") || stringValue.contains("\n")) {
          stringValue = "\"" + stringValue.replaceAll("\"", "\"\"") + "\"";
        }
      }

      writer.write(stringValue);
    }
  }

  @Override
  public void nextColumn(boolean writeDelimiter) throws IOException {
    columnCount++;
    if (writeDelimiter) {
      this.writer.write(delimiter);
    }
  }

  @Override
  public void nextRow() throws IOException {
    // Resets the column count for the new row before writing the line separator.
    columnCount = 0;
    rowCount++;
    this.writer.write(lineSeparator);
  }

  @Override
  public void close() throws IOException {
    // Closes the underlying FileWriter, so this must be the last call.
    this.writer.close();
  }

}
