package com.daltevex.data.type;

import java.awt.Color;

/**
 * A colour read from text ("#RRGGBB", "0xRRGGBB" or a decimal RGB number) that shows its text.
 */
public class StringColor extends Color {
    private final String text;

    public StringColor(String text) {
        super(Color.decode(text.trim()).getRGB());
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
