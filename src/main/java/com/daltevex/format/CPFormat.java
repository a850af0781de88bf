package com.daltevex.format;

/**
 * Turns values into text and back, the same way on every platform.
 */
public interface CPFormat {

    /**
     * @param beautify whether the text is for display (e.g. with grouping) rather than for editing
     * @return the text, or null for a null value
     */
    String format(Object value, boolean beautify);

    /**
     * The value of the text, or null when it cannot be read.
     */
    Object parse(String text);

    /**
     * Style sheet class for cells that show values of this format, or null.
     */
    String getClassName();

    HorizontalAlignment getHorizontalAlignment();
}
