/*
 * Converts KeyStrokes to and from text; fromString trims the text and parses it with
 * KeyStroke.getKeyStroke, and null, blank or unreadable text gives null.
 */
package com.jidesoft.application;

import javax.swing.KeyStroke;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Converts between a KeyStroke and its text form as KeyStroke.getKeyStroke(String) reads it
 * (for example "ctrl pressed S").
 */
public class KeyStrokeRenderer implements ObjectConverter {

    public String toString(Object object, ConverterContext context) {
        return object instanceof KeyStroke ? object.toString() : null;
    }

    public boolean supportToString(Object value, ConverterContext context) {
        return value instanceof KeyStroke;
    }

    public Object fromString(String string, ConverterContext context) {
        if (string == null || string.trim().length() == 0) {
            return null;
        }
        return KeyStroke.getKeyStroke(string.trim());
    }

    public boolean supportFromString(String stringValue, ConverterContext context) {
        // Parses the trimmed text once only to check it, so any text getKeyStroke rejects is
        // reported unsupported, matching the null that fromString would return.
        return stringValue != null && KeyStroke.getKeyStroke(stringValue.trim()) != null;
    }
}
