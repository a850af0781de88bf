/*
 * Table cell renderer that turns a cell value into text through ObjectConverterManager, using a
 * set class or the value's own class plus an optional ConverterContext. A static helper applies
 * the table's selection or normal colors, its font, and a focus or no-focus border to a renderer
 * component, reading the focus border and colors from UI defaults.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.plaf.UIDefaultsLookup;

public class ContextSensitiveCellRenderer
        extends DefaultTableCellRenderer
        implements ConverterContextSupport, EditorContextSupport,
        SwingConstants {
    /**
     * Shared EditorContext named after this renderer; it is public static and not final, so any
     * code can replace it.
     */
    public static EditorContext CONTEXT_SENSITIVE_CONTEXT = new EditorContext("ContextSensitiveCellRenderer");
    private ConverterContext converterContext;
    private EditorContext editorContext;
    /**
     * Class used to pick the converter; when it is null, setValue falls back to the value's
     * runtime class.
     */
    private Class type;
    /**
     * Mutable border that getNoFocusBorder returns when no security manager is installed.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * Final border returned instead whenever a security manager is present.
     */
    protected static final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

    public ContextSensitiveCellRenderer() {
    }

    public ContextSensitiveCellRenderer(Class type) {
        this.type = type;
    }

    public ContextSensitiveCellRenderer(ConverterContext context) {
        this.converterContext = context;
    }

    public ContextSensitiveCellRenderer(Class type, ConverterContext context) {
        this.type = type;
        this.converterContext = context;
    }

    public Class getType() {
        return this.type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    /**
     * Passes the value to the superclass unchanged, skipping conversion.
     */
    void a(Object value) {
        super.setValue(value);
    }

    /**
     * Converts through the set type first, otherwise through the value's own class; a null value
     * with no type shows an empty string. Example: a null value with a type set is still handed to
     * the converter with that type.
     */
    @Override
    protected void setValue(Object value) {
        if (eu.jb == 0) {
            Class type = getType();
            if (eu.jb != 0 || type != null) {
                super.setValue(ObjectConverterManager.toString(value, type, getConverterContext()));
                if (eu.jb == 0) {
                    return;
                }
            }
            if (eu.jb != 0 || value != null) {
                super.setValue(ObjectConverterManager.toString(value, value.getClass(), getConverterContext()));
                if (eu.jb == 0) {
                    return;
                }
            }
        }
        super.setValue("");
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public ConverterContext getConverterContext() {
        return this.converterContext;
    }

    public EditorContext getEditorContext() {
        return this.editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public static Border getNoFocusBorder() {
        if (System.getSecurityManager() != null) {
            return SAFE_NO_FOCUS_BORDER;
        }
        return noFocusBorder;
    }

    /**
     * Does nothing for a null table. Selected cells take the table's selection foreground and
     * background, and other cells take its normal colors; the table font is set in either case.
     * Only a JComponent renderer gets a border. Focused cells use the selected-focus border when
     * selected, falling back to the plain focus border if that key is missing, and unfocused cells
     * get the no-focus border.
     */
    public static void installColorFontAndBorder(JTable table, Component renderer, boolean isSelected, boolean isFocused, int row, int column) {
        if (table != null) {
            if (eu.jb != 0 || isSelected) {
                renderer.setForeground(table.getSelectionForeground());
                renderer.setBackground(table.getSelectionBackground());
            }
            if (eu.jb != 0 || !isSelected) {
                renderer.setForeground(table.getForeground());
                renderer.setBackground(table.getBackground());
            }

            renderer.setFont(table.getFont());

            if (eu.jb != 0 || (renderer instanceof JComponent)) {
                if (eu.jb != 0 || isFocused) {
                    Border border = null;
                    if (eu.jb != 0 || isSelected) {
                        border = UIDefaultsLookup.getBorder("Table.focusSelectedCellHighlightBorder");
                    }
                    if (eu.jb != 0 || border == null) {
                        border = UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
                    }
                    ((JComponent) renderer).setBorder(border);

                    // focus colors apply only to an unselected editable cell
                    if (eu.jb != 0 || (!isSelected && table.isCellEditable(row, column))) {
                        // Each focus color is applied only if UI defaults define it; otherwise the
                        // normal colors set above remain.
                        Color color = UIDefaultsLookup.getColor("Table.focusCellForeground");
                        if (color != null) {
                            renderer.setForeground(color);
                        }
                        color = UIDefaultsLookup.getColor("Table.focusCellBackground");
                        if (color != null) {
                            renderer.setBackground(color);
                        }
                    }
                    if (eu.jb == 0) {
                        return;
                    }
                }
                ((JComponent) renderer).setBorder(getNoFocusBorder());
            }
        }
    }
}
