package com.daltevex.data.writer;

import java.io.BufferedWriter;

/**
 * Writes the tab-delimited text format: a row of names, a row of types, then the values.
 */
public class TabDataWriter extends GenericDataWriter {
    public TabDataWriter(BufferedWriter writer) {
        super(writer, "\t", true, true);
    }
}
