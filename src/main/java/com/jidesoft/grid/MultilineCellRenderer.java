/*
 * Renders a table cell as a multi-line label, and one instance serves every cell it paints. For
 * each cell, getTableCellRendererComponent takes colors from the table's selection or normal
 * colors and uses the table font. For a focused cell it sets the focus border and, if the cell is
 * unselected and editable, the focus colors from the UI defaults. It then turns the value into
 * text with ObjectConverterManager and the stored converter context. Colors, font, border and text
 * are set again on every call, so nothing carries over between cells.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.MultilineLabel;

/**
 * Renderer for a multi-lined cell.
 */
public class MultilineCellRenderer extends MultilineLabel implements ConverterContextSupport, Serializable, TableCellRenderer {
    /**
     * The editor context to be used with this multiline renderer component.
     */
    public final static EditorContext MULTILINE_TYPE = new EditorContext("Multiline");
    private ConverterContext converterContext;
    private Class type;

    /**
     * Used whenever the cell lacks focus, replacing any focus border left by an earlier call on
     * this shared instance.
     */
    protected static Border EMPTY_BORDER = new EmptyBorder(1, 1, 1, 1);

    /**
     * Creates a default table cell renderer.
     */
    public MultilineCellRenderer() {
        super("");
        setOpaque(true);
        setBorder(EMPTY_BORDER);
    }

    public void updateUI() {
        // setOpaque is applied again after the look-and-feel update so the cell background is
        // still painted.
        super.updateUI();
        setOpaque(true);
    }


    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());
        }

        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder"));
            // Focus colors apply only to unselected editable cells; a selected cell keeps its
            // selection colors.
            if (!isSelected && table.isCellEditable(row, column)) {
                Color col;
                col = UIDefaultsLookup.getColor("Table.focusCellForeground");
                // If a UI default is missing, the colors chosen above stay in place.
                if (col != null) {
                    super.setForeground(col);
                }
                col = UIDefaultsLookup.getColor("Table.focusCellBackground");
                if (col != null) {
                    super.setBackground(col);
                }
            }
        }
        else {
            setBorder(EMPTY_BORDER);
        }

        setRendererValue(value);
        return this;
    }

    protected void setRendererValue(Object value) {
        // A null value takes the one-argument conversion, since value.getClass() would throw;
        // other values convert by their runtime class with the current context.
        String text = value == null ? ObjectConverterManager.toString(value) : ObjectConverterManager.toString(value, value.getClass(), getConverterContext());
        setText(text);

    }

    /**
     * Sets the context info of this renderer.
     *
     * @param context the context info.
     */
    public void setConverterContext(ConverterContext context) {
        this.converterContext = context;
    }

    /**
     * Gets the context info of this renderer.
     *
     * @return the context info.
     */
    public ConverterContext getConverterContext() {
        return converterContext;
    }

    /**
     * Sets the type of this renderer.
     *
     * @param type the type
     */
    public void setType(Class type) {
        this.type = type;
    }

    public Class getType() {
        return type;
    }
}
