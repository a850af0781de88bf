// Stand-in for JIDE's closed text filter of a grid cell renderer (not served by any registry): filters out a value whose text ("" for null) does not hold a text, at its start, its end or anywhere, with or without case.
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public class CellValueFormatter extends AbstractFilter implements ColumnVisibilityListener {
    private boolean matchStart = true;
    private boolean matchEnd = true;
    private boolean caseSensitive = true;

    /** owner: the grid cell renderer the filter is made for (typed Object, so that this stand-in builds without it). */
    public CellValueFormatter(Object owner, String text) {
        super(text);
    }

    public void setMatchStart(boolean matchStart) {
        this.matchStart = matchStart;
    }

    public void setMatchEnd(boolean matchEnd) {
        this.matchEnd = matchEnd;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /** True (filtered out) when the value's text does not hold the text as set. */
    public boolean matches(Object value) {
        String text = value == null ? "" : value.toString();
        String pattern = getPattern() == null ? "" : getPattern();
        if (!caseSensitive) {
            text = text.toLowerCase();
            pattern = pattern.toLowerCase();
        }
        boolean found;
        if (matchStart && matchEnd) {
            found = text.equals(pattern);
        } else if (matchStart) {
            found = text.startsWith(pattern);
        } else if (matchEnd) {
            found = text.endsWith(pattern);
        } else {
            found = text.contains(pattern);
        }
        return !found;
    }

    public void hideColumn(int modelIndex) {
    }

    public void showColumn(int modelIndex) {
    }
}
