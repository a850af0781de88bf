// Stand-in for the JIDE dialog that asks for a calculated column's name and expression, which no registry serves; getResult() is 0 after OK and -1 otherwise.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ColumnDialog extends JDialog {
    private final JTextField nameField;
    private final JTextField expressionField;
    private int result = -1;

    public ColumnDialog(Frame owner, String title, String columnName, String expression) {
        super(owner, title, true);
        nameField = new JTextField(columnName, 20);
        expressionField = new JTextField(expression, 30);
        build();
    }

    public ColumnDialog(Dialog owner, String title, String columnName, String expression) {
        super(owner, title, true);
        nameField = new JTextField(columnName, 20);
        expressionField = new JTextField(expression, 30);
        build();
    }

    private void build() {
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        fields.add(new JLabel("Name:"), c);
        c.gridy = 1;
        fields.add(new JLabel("Expression:"), c);
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        fields.add(nameField, c);
        c.gridy = 1;
        fields.add(expressionField, c);

        JButton ok = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                close(0);
            }
        });
        JButton cancel = new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                close(-1);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
    }

    private void close(int result) {
        this.result = result;
        setVisible(false);
    }

    /** 0 when the dialog was closed with OK, -1 otherwise. */
    public int getResult() {
        return result;
    }

    public String getColumnName() {
        return nameField.getText();
    }

    public void setColumnName(String name) {
        nameField.setText(name);
    }

    public String getExpression() {
        return expressionField.getText();
    }

    public void setExpression(String expression) {
        expressionField.setText(expression);
    }
}
