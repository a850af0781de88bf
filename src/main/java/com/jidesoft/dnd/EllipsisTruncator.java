package com.jidesoft.dnd;

import com.jidesoft.swing.StringConverter;

/**
 * Implementation of a Truncator that inserts an ellipsis in the middle of strings that are too long.
 */
public class EllipsisTruncator implements StringConverter {

    private final int maxLength;
    private final int endLength;
    private final String ellipsis = "...";

    /**
     * Constructs a truncator that will put ellipsis in the middle of the string.
     *
     * @param maxLength the maximum length of the string
     * @param endLength the length of the back end
     */
    public EllipsisTruncator(int maxLength, int endLength) {
        // The front part, maxLength - 3 - endLength, must not be negative. For example, maxLength
        // 10 with endLength 7 is the tightest pair allowed.
        if (maxLength - endLength < ellipsis.length()) {
            throw new IllegalArgumentException(
                    "The parameter maxLength should be at least " + ellipsis.length()
                            + " plus the parameter end.");
        }
        this.maxLength = maxLength;
        this.endLength = endLength;
    }

    /**
     * Truncates a given string if it is not shorter than the maximum length.
     *
     * @param content the string to truncate
     *
     * @return the truncated string
     */
    public String convert(String content) {
        // Null yields an empty string, never null.
        if (content == null) {
            return "";
        }

        // A string of exactly maxLength is also truncated, and the result is always maxLength
        // long. With maxLength 10 and endLength 3, "abcdefghijkl" becomes "abcd...jkl".
        if (content.length() >= maxLength) {
            StringBuffer buf = new StringBuffer();
            // Front beginning of string
            buf.append(content.substring(0, maxLength - ellipsis.length() - endLength))

                    // Center ellipsis
                    .append(ellipsis)

                    // Back end of string
                    .append(content.substring(content.length() - endLength));
            return new String(buf);
        }
        return content;
    }
}
