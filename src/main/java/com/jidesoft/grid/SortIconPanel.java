/*
 * Holds the renderer's sort icon holder right-aligned with a 2-pixel horizontal gap, and forwards
 * the sort direction and sort rank to it.
 */
package com.jidesoft.grid;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

class SortIconPanel extends JPanel {

    public SortIconPanel(SortableTableCellRenderer owner) {
        super();
        this.owner = owner;
        setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        label = owner.createSortIconLabel();
        add((JComponent) label);
    }

    public void setRowNumber(int priority) {
        // Ranks are zero-based, so rank 0 is shown as 1.
        label.setText((priority + 1) + "");
    }

    public void clearRowNumber() {
        // A single space keeps a line of text in the label instead of clearing it entirely.
        label.setText(" ");
    }

    public void updateSortState(JTable table, boolean sorted) {
        label.setSortState(table, sorted);
    }

    private SortIconHolder label;

    final SortableTableCellRenderer owner;
 }
