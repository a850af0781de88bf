/*
 * Provides a popup holding a scrollable text area whose text is the popup's value. setValue writes
 * a value's string form into the area, and getValue reads the current text back, so typed edits
 * become the value. The constructor's argument is stored as the description, and the text area is
 * made the focus component so that requestFocus targets it.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A popup component with multiline text area.
 */
public class MultilineTextPanel extends PopupComponent {
    private JTextArea textArea;

    public MultilineTextPanel() {
        this("");
    }

    public MultilineTextPanel(String okActionText) {
        // createTextArea is called from the constructor, so an override runs before any subclass
        // field initializers.
        textArea = createTextArea();
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setAutoscrolls(true);
        scrollPane.setPreferredSize(new Dimension(300, 200));
        setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        this.setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        setDescription(okActionText);
        setFocusComponent(textArea);
    }

    @Override
    public Object getValue() {
        return textArea.getText();
    }

    @Override
    public void setValue(Object value) {
        if (value != null) {
            textArea.setText(value.toString());
        }
        else {
            // A null value clears the area, so getValue then returns an empty string rather than
            // null.
            textArea.setText("");
        }
    }

    /**
     * Create the text area in this panel. By default, it is JTextArea.
     *
     * @return the text area.
     */
    protected JTextArea createTextArea() {
        return new JTextArea();
    }
}
