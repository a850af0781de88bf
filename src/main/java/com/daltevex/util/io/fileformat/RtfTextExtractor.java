/*
 * Extracts the plain text of an RTF stream by loading it into a Swing document with the RTF editor
 * kit and reading all of its text back.
 */
package com.daltevex.util.io.fileformat;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * The text of an RTF document, read with Swing's RTF kit.
 */
public class RtfTextExtractor implements TextExtractor {
    public String extract(InputStream inputStream) throws IOException {
        final RTFEditorKit kit = new RTFEditorKit();
        final Document document = kit.createDefaultDocument();
        try {
            // The document starts empty and reading begins at offset 0, so getText over 0 to
            // getLength returns everything that was read.
            kit.read(inputStream, document, 0);
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            // Wrapped so that callers see only the IOException the interface declares.
            throw new IOException(e);
        }
    }
}
