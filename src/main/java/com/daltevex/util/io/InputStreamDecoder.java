package com.daltevex.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads text from a byte stream or file. A byte order mark (UTF-8, UTF-16 big or little endian)
 * decides the character set and is skipped; without one the given character set is used, UTF-8
 * when none is given.
 */
public class InputStreamDecoder {

    private final InputStream inputStream;
    private final Charset charset;

    public InputStreamDecoder(InputStream inputStream) {
        this(inputStream, null);
    }

    public InputStreamDecoder(InputStream inputStream, Charset charset) {
        this.inputStream = inputStream;
        this.charset = charset;
    }

    public InputStreamDecoder(File file) throws IOException {
        this(new FileInputStream(file), null);
    }

    public InputStreamDecoder(File file, Charset charset) throws IOException {
        this(new FileInputStream(file), charset);
    }

    /**
     * Returns a reader of the text; closing it closes the stream.
     */
    public BufferedReader getReader() throws IOException {
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        in.mark(3);
        int b0 = in.read();
        int b1 = in.read();
        int b2 = in.read();
        Charset detected = null;
        int bomLength = 0;
        if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
            detected = StandardCharsets.UTF_8;
            bomLength = 3;
        } else if (b0 == 0xFE && b1 == 0xFF) {
            detected = StandardCharsets.UTF_16BE;
            bomLength = 2;
        } else if (b0 == 0xFF && b1 == 0xFE) {
            detected = StandardCharsets.UTF_16LE;
            bomLength = 2;
        }
        in.reset();
        for (int i = 0; i < bomLength; i++) {
            in.read();
        }
        Charset cs = detected != null ? detected : charset != null ? charset : StandardCharsets.UTF_8;
        return new BufferedReader(new InputStreamReader(in, cs));
    }
}
