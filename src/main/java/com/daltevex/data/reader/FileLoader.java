package com.daltevex.data.reader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file named in a cell (e.g. an image), relative to where the table was read from.
 */
public interface FileLoader {
  InputStream load(String name) throws IOException;
}
