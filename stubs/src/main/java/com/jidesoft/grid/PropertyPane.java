// Stand-in for JIDE Grids' PropertyPane: a property table with a tool bar above it and the selected property's description below.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertyPane extends JPanel {
    private final PropertyTable table;
    private final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
    private final JTextArea description = new JTextArea(3, 20);
    private final JScrollPane descriptionPane = new JScrollPane(description);

    public PropertyPane(final PropertyTable table) {
        super(new BorderLayout());
        this.table = table;
        JButton expand = new JButton("+");
        expand.setToolTipText("Expand all");
        expand.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.expandAll();
            }
        });
        JButton collapse = new JButton("-");
        collapse.setToolTipText("Collapse all");
        collapse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.collapseAll();
            }
        });
        toolBar.add(expand);
        toolBar.add(collapse);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        descriptionPane.setBorder(BorderFactory.createEtchedBorder());
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                Row r = row < 0 ? null : table.getRowAt(row);
                description.setText(r instanceof GridProperty && ((GridProperty) r).getDescription() != null
                        ? ((GridProperty) r).getDescription() : "");
            }
        });
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(descriptionPane, BorderLayout.SOUTH);
    }

    public PropertyTable getTable() {
        return table;
    }

    /** The tool bar above the table; callers may add their own components to it. */
    public JPanel getToolBar() {
        return toolBar;
    }

    public boolean isShowDescription() {
        return descriptionPane.isVisible();
    }

    public void setShowDescription(boolean show) {
        descriptionPane.setVisible(show);
        revalidate();
    }
}
