// Stand-in for JIDE's closed expandable cell renderer (not served by any registry): a panel showing the expand/collapse icon of a row before the cell's own renderer component.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ExpandableCellRenderer extends JPanel {
    private final GridStyle gridStyle;
    private final Icon expandedIcon;
    private final Icon collapsedIcon;
    private final Color disabledBackground;
    private final Color disabledForeground;
    private final JLabel iconLabel = new JLabel();
    private Component cellComponent;
    private boolean cellSelected;
    private boolean cellFocused;

    public ExpandableCellRenderer(GridStyle gridStyle, Icon expandedIcon, Icon collapsedIcon, Color disabledBackground, Color disabledForeground) {
        super(new BorderLayout());
        this.gridStyle = gridStyle;
        this.expandedIcon = expandedIcon;
        this.collapsedIcon = collapsedIcon;
        this.disabledBackground = disabledBackground;
        this.disabledForeground = disabledForeground;
        add(iconLabel, BorderLayout.LINE_START);
    }

    public void setCellSelected(boolean cellSelected) {
        this.cellSelected = cellSelected;
    }

    public void setCellFocused(boolean cellFocused) {
        this.cellFocused = cellFocused;
    }

    /** Shows the expanded or collapsed icon of a row with children, and no icon otherwise. */
    public void setExpandableRow(ExpandableRow row) {
        iconLabel.setIcon(row == null || !row.hasChildren() ? null : row.isExpanded() ? expandedIcon : collapsedIcon);
    }

    /** Puts the cell's component after the icon and colours the panel for the cell's state. */
    public void setCellComponent(Component component) {
        if (cellComponent != null) {
            remove(cellComponent);
        }
        cellComponent = component;
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
        JTable table = gridStyle;
        if (!table.isEnabled()) {
            setBackground(disabledBackground);
            if (component != null) {
                component.setForeground(disabledForeground);
            }
        } else {
            setBackground(cellSelected ? table.getSelectionBackground() : table.getBackground());
        }
        setBorder(cellFocused ? javax.swing.UIManager.getBorder("Table.focusCellHighlightBorder") : null);
    }
}
