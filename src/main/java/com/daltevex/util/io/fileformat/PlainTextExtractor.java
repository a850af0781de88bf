/*
 * Reads a whole stream as text into one string, and lets InputStreamDecoder choose the character
 * set from a byte order mark.
 */
package com.daltevex.util.io.fileformat;

import com.daltevex.util.io.InputStreamDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Plain text: a byte order mark decides the character set, UTF-8 otherwise.
 */
public class PlainTextExtractor implements TextExtractor {
    public String extract(InputStream inputStream) throws IOException {
        final Reader reader = new InputStreamDecoder(inputStream).getReader();
        final StringBuilder sb = new StringBuilder();
        final char[] buffer = new char[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; a full buffer is appended
        // in one step.
        while ((n = reader.read(buffer)) > 0) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }
}
