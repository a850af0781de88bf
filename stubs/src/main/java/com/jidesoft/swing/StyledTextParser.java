// Stand-in for JIDE's styled-text parser: reads StyledLabel markup (e.g. "{Sales:b}") with jide-oss's StyledLabelBuilder and keeps the plain text.
package com.jidesoft.swing;

public class StyledTextParser {
    private StyledTextParser() {
    }

    /** The text without its markup, or null for null. */
    public static StyledText parse(String text) {
        if (text == null) {
            return null;
        }
        StyledLabel label = new StyledLabel();
        StyledLabelBuilder.setStyledText(label, text);
        return new StyledText(label.getText());
    }
}
