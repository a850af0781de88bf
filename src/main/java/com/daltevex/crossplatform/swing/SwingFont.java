/*
 * Wraps a java.awt.Font built once from a name, style and point size; getNativeFont always returns
 * that same Font.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPFont;

import java.awt.Font;

public class SwingFont implements CPFont<Font> {
    private final Font font;

    public SwingFont(String name, int style, int size) {
        this.font = new Font(name, style, size);
    }

    @Override
    public Font getNativeFont() {
        return font;
    }
}
