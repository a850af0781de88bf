// Stand-in for the JIDE text filter (com.jidesoft.filter.TextFilter), which no registry serves: tests the value's text against a wildcard pattern; like the other filters here, matches answers true for values to leave out.
package com.jidesoft.filter;

import java.util.Set;
import java.util.regex.Pattern;

public class TextFilter extends AbstractFilter {
    private String text;
    private boolean ignoreCase = true;
    private boolean startsWithMode;
    private boolean endsWithMode;
    private Set choices;

    public TextFilter() {
    }

    public TextFilter(String pattern) {
        super(pattern);
        setPattern2(pattern);
    }

    /** Sets the text the values are tested against. */
    public void setPattern2(String pattern) {
        text = pattern;
    }

    public String getText() {
        return text;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public boolean isStartsWithMode() {
        return startsWithMode;
    }

    public boolean isEndsWithMode() {
        return endsWithMode;
    }

    /** The values offered for this filter, or null. */
    public Set getChoices() {
        return choices;
    }

    /** Turns the pattern into the regular expression the values are tested with. */
    protected String normalize(String s) {
        return s == null ? null : Pattern.quote(s);
    }

    /** The text of a value, after the converter if one is set. */
    protected String extractString(Object o) {
        Object value = getConverter() != null ? getConverter().convert(o) : o;
        return value == null ? null : value.toString();
    }

    public boolean matches(Object o) {
        String pattern = getText();
        if (pattern == null) {
            return o == null;
        }
        String cell = extractString(o);
        if (cell == null) {
            cell = "";
        }
        if (isIgnoreCase()) {
            cell = cell.toLowerCase();
            pattern = pattern.toLowerCase();
        }
        String regex = normalize(pattern);
        if (!isStartsWithMode()) {
            regex = ".*" + regex;
        }
        if (!isEndsWithMode()) {
            regex = regex + ".*";
        }
        return !Pattern.compile(regex, Pattern.DOTALL).matcher(cell).matches();
    }
}
