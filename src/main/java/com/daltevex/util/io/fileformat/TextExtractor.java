package com.daltevex.util.io.fileformat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a document read from a stream into its plain text.
 */
public interface TextExtractor {
    String extract(InputStream inputStream) throws IOException;
}
