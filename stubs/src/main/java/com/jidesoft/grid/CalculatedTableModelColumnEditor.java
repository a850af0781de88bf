// Stand-in for JIDE Grids' CalculatedTableModelColumnEditor: a panel listing a calculated table model's columns, where expression columns can be added and removed.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class CalculatedTableModelColumnEditor extends JPanel {
    private final TableModel tableModel;
    private final DefaultListModel columnNames = new DefaultListModel();
    private boolean initialized;

    public CalculatedTableModelColumnEditor(TableModel tableModel) {
        super(new BorderLayout());
        this.tableModel = tableModel;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /** Builds the panel's content on the first call; later calls do nothing. */
    public void lazyInitialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        final JList list = new JList(columnNames);
        refresh();
        add(new JScrollPane(list), BorderLayout.CENTER);
        if (!(tableModel instanceof CalculatedTableModel)) {
            return;
        }
        final CalculatedTableModel model = (CalculatedTableModel) tableModel;
        final JTextField name = new JTextField(10);
        final JTextField expression = new JTextField(25);
        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = expression.getText().trim();
                if (text.length() > 0) {
                    String columnName = name.getText().trim();
                    model.addColumn(new ExpressionCalculatedColumn(model.getActualModel(), columnName.length() > 0 ? columnName : text, text));
                    model.fireTableStructureChanged();
                    refresh();
                }
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = list.getSelectedIndex();
                if (index >= 0 && model.getCalculatedColumnAt(index) instanceof ExpressionCalculatedColumn) {
                    model.removeColumn(model.getCalculatedColumnAt(index));
                    model.fireTableStructureChanged();
                    refresh();
                }
            }
        });
        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        editPanel.add(new JLabel("Name:"));
        editPanel.add(name);
        editPanel.add(new JLabel("Expression:"));
        editPanel.add(expression);
        editPanel.add(add);
        editPanel.add(remove);
        add(editPanel, BorderLayout.SOUTH);
    }

    private void refresh() {
        columnNames.clear();
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            columnNames.addElement(tableModel.getColumnName(i));
        }
    }
}
