package com.daltevex.data.reader;

import java.io.Reader;

/**
 * Reads the comma-delimited text format: a row of names, a row of types, then the values.
 */
public class CsvDataReader extends GenericDataReader {
  public CsvDataReader(Reader reader) {
    super(reader, ',');
  }
}
