/*
 * Holds static conversions only; the private constructor blocks instances.
 */
package com.daltevex.data.type;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Conversions of cell text into values.
 */
public class TypeHelper {
    private TypeHelper() {
    }

    /**
     * Decodes Base64 text and inflates the bytes (zlib/deflate).
     */
    public static byte[] parseBase64CompressedBinary(String text) throws DataFormatException {
        final byte[] compressed;
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet;
            // a bad encoding is rethrown as DataFormatException so callers handle one checked
            // exception.
            compressed = Base64.getMimeDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            throw new DataFormatException(e.getMessage());
        }
        final Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        final ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 2);
        final byte[] buffer = new byte[4096];
        // Without the check below, input that ends before the deflate stream does would make
        // inflate return 0 forever and the loop would never end.
        while (!inflater.finished()) {
            final int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("Truncated compressed data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
