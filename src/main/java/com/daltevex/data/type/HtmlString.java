/*
 * Wraps text meant as HTML; ordering and equality use the raw text, markup included, so "<b>a</b>"
 * sorts before "a".
 */
package com.daltevex.data.type;

import java.io.Serializable;

/**
 * Text to be shown as HTML.
 */
public class HtmlString implements Serializable, Comparable<HtmlString> {
    private final String text;

    public HtmlString(String text) {
        this.text = text;
    }

    public int compareTo(HtmlString o) {
        return text.compareTo(o.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HtmlString && text.equals(((HtmlString) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        // Returns the markup itself, not rendered text.
        return text;
    }
}
