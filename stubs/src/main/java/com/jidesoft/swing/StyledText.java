// Stand-in for JIDE's parsed styled text: the plain text left once the style markup is taken out.
package com.jidesoft.swing;

public class StyledText {
    private final String text;

    public StyledText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
