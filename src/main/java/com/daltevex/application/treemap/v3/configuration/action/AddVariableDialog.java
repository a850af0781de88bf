/*
 * Collects a column name and an expression in a two-row form and, on OK, hands them to the
 * CalculatedTableModel given at construction. When no column was given, a new
 * MExpressionCalculatedColumn is built and added. Otherwise the given column is rewritten in place
 * and the model is told through modifyColumn. The dialog closes only when apply succeeds, so empty
 * input keeps it open for correction.
 */
package com.daltevex.application.treemap.v3.configuration.action;

import com.daltevex.application.treemap.v3.model.CalculatedTableModel;
import com.daltevex.application.treemap.v3.model.MExpressionCalculatedColumn;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog to add a calculated variable to the table, or to edit the name and expression of one.
 * The expression refers to other columns by their names in brackets, e.g. [Profits] / [Sales].
 * OK adds or modifies the column; Cancel leaves the table as it is.
 */
public class AddVariableDialog extends JDialog {
    private final CalculatedTableModel tableModel;
    /**
     * The column being edited, or null when a new one is added.
     */
    private final MExpressionCalculatedColumn column;
    private final JTextField nameField = new JTextField(20);
    private final JTextArea expressionArea = new JTextArea(4, 30);

    public AddVariableDialog(CalculatedTableModel tableModel) {
        this(tableModel, null);
    }

    public AddVariableDialog(CalculatedTableModel tableModel, MExpressionCalculatedColumn column) {
        this.tableModel = tableModel;
        this.column = column;
        // The title is also reused as the title of the warning shown by apply.
        setTitle(column == null ? "Add Variable" : "Edit Variable");

        // When editing, the fields start with the column's current name and expression so the user
        // changes rather than retypes them.
        if (column != null) {
            nameField.setText(column.getColumnName());
            expressionArea.setText(column.getExpressionString());
        }
        expressionArea.setLineWrap(true);

        final JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The same constraints object is reused for every cell, so each value set stays in force
        // for later adds; row 1 must reset weightx and fill before adding its label.
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        fields.add(new JLabel("Name:"), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        fields.add(nameField, c);
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        fields.add(new JLabel("Expression:"), c);
        c.gridx = 1;
        c.weightx = 1;
        // Only the expression row has vertical weight, so extra dialog height goes to the text
        // area.
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        fields.add(new JScrollPane(expressionArea), c);

        final JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A failed apply leaves the dialog open with the user's text intact.
                if (apply()) {
                    dispose();
                }
            }
        });
        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the name field presses OK; the text area keeps Enter for new lines.
        getRootPane().setDefaultButton(okButton);
        // Closing the window acts like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Adds or modifies the column. Returns false, after telling the user, when the name or the
     * expression is empty.
     */
    boolean apply() {
        // Trimming makes whitespace-only input count as empty, and the trimmed values are what get
        // stored.
        final String name = nameField.getText().trim();
        final String expression = expressionArea.getText().trim();
        if (name.length() == 0 || expression.length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter a name and an expression.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (column == null) {
            tableModel.addColumn(new MExpressionCalculatedColumn(tableModel, name, expression));
        } else {
            // Both values are set on the column before modifyColumn, so the model is notified only
            // once the column already holds them.
            column.setColumnName(name);
            column.setExpressionString(expression);
            tableModel.modifyColumn(column);
        }
        return true;
    }
}
