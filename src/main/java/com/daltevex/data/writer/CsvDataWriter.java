package com.daltevex.data.writer;

import java.io.BufferedWriter;

/**
 * Writes the comma-delimited text format: a row of names, a row of types, then the values.
 */
public class CsvDataWriter extends GenericDataWriter {
    public CsvDataWriter(BufferedWriter writer) {
        super(writer, ",", true, true);
    }
}
