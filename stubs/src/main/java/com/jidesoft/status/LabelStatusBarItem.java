// Stand-in for JIDE's com.jidesoft.status.LabelStatusBarItem (closed JIDE Components): a status item showing a text.
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * A status bar item that shows one line of text.
 */
public class LabelStatusBarItem extends StatusBarItem {
    private final String name;
    private final JLabel label = new JLabel();

    public LabelStatusBarItem(String name) {
        this.name = name;
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public String getItemName() {
        return name;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }
}
