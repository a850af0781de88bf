package com.daltevex.data.reader;

import java.io.Reader;

/**
 * Reads the tab-delimited text format: a row of names, a row of types, then the values.
 */
public class TabDataReader extends GenericDataReader {
  public TabDataReader(Reader reader) {
    super(reader, '\t');
  }
}
