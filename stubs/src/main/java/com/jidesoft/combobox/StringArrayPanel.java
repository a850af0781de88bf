// Stand-in for JIDE's string-array popup panel: edits a String[] as lines of text, applied with OK.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StringArrayPanel extends PopupComponent {
    private final JTextArea textArea = new JTextArea(6, 20);

    public StringArrayPanel(String title) {
        super(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        if (title != null) {
            add(new JLabel(title), BorderLayout.NORTH);
        }
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setValue(toArray(textArea.getText()), true);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        setFocusComponent(textArea);
    }

    static String[] toArray(String text) {
        List lines = new ArrayList();
        for (String line : text.split("\n")) {
            if (line.trim().length() > 0) {
                lines.add(line.trim());
            }
        }
        return (String[]) lines.toArray(new String[0]);
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        super.setValue(value, fireItemChange);
        if (!fireItemChange) {
            StringBuilder text = new StringBuilder();
            if (value instanceof String[]) {
                for (String s : (String[]) value) {
                    text.append(s).append('\n');
                }
            }
            textArea.setText(text.toString());
        }
    }
}
