/*
 * Cell renderer for pivot tables. After the superclass configures a cell, it replaces a label's
 * text with the display text that the pivot grid or header table computes for row, column and
 * summary nodes. For expandable cells it builds NestedTableTreeRenderer instances from the table's
 * icons and disabled colours. It reduces PivotPathElement values to their inner value before the
 * superclass converts them.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.ay;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.da;
import com.jidesoft.grid.dd;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Cell renderer for the pivot tables.
 */
public class PivotTreeCellRenderer extends dd {
    /**
     * Optional; the no-argument constructor leaves it null.
     */
    protected PivotPane valueRenderer;

    public PivotTreeCellRenderer() {
    }

    public PivotTreeCellRenderer(PivotPane renderer) {
        this.valueRenderer = renderer;
    }

    @Override
    protected void a(JTable table, Expandable cell, Component component, int row, int column) {
        super.a(table, cell, component, row, column);

        HeaderStyle headerStyle;
        // Only PivotGridTable and PivotHeaderTable get the text adjustment; any other table keeps
        // the superclass result.
        if (table instanceof PivotGridTable) {
            headerStyle = ((PivotGridTable) table).getHeaderStyle();
        }
        else if (table instanceof PivotHeaderTable) {
            headerStyle = ((PivotHeaderTable) table).getHeaderStyle();
        }
        else {
            return;
        }
        if (component instanceof JLabel && headerStyle != null) {
            String currentText = ((JLabel) component).getText();
            // Other kinds of expandable cell keep the text the superclass set.
            if (!(cell instanceof PivotRowNode
                    || cell instanceof PivotColumnNode
                    || cell instanceof PivotSummaryNode)) {
                return;
            }
            String text = (table instanceof PivotHeaderTable ?
                    ((PivotHeaderTable) table).getDisplayText(row, column, null) :
                    ((PivotGridTable) table).getDisplayText(row, column, null));
            // A null display text leaves the label as the superclass set it.
            if (text == null) {
                return;
            }
            // setText is skipped when the text already matches.
            if (!text.equals(currentText)) {
                ((JLabel) component).setText(text);
            }
        }
    }

    @Override
    protected da a(ay table) {
        return new NestedTableTreeRenderer(table, table.getExpandedIcon(), table.getCollapsedIcon(), table.getDisabledBackground(), table.getDisabledForeground());
    }

    @Override
    protected Object a(Object value) {
        // When PivotField.mode is zero a path element is reduced to its value before superclass
        // conversion; in any other mode the value is returned unconverted.
        if ((0 | PivotField.mode) == 0) {
            if (value instanceof PivotPathElement) {
                return super.a(((PivotPathElement) value).getValue());
            }
            return super.a(value);
        }
        return value;
    }
}
