package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer that shows the cell value in a JPasswordField.
 */
public class PasswordCellRenderer extends JPasswordField implements TableCellRenderer {
    public final static EditorContext defaultRenderer = GridDefaults.CONTEXT;


    /**
     * Constructor.
     */
    public PasswordCellRenderer() {
        // Never takes keyboard focus, since it is only used to paint cells, not to type into.
        setFocusable(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    /**
     * Gets the cell renderer component used to draw the cell.  This method is used to configure the renderer appropriately before drawing.
     *
     * @param table      the <code>JTable</code> that is asking the
     *                   renderer to draw; can be <code>null</code>
     * @param value      the value of the cell to be rendered.  It is
     *                   up to the specific renderer to interpret
     *                   and draw the value.  For example, if
     *                   <code>value</code>
     *                   is the string "true", it could be rendered as a
     *                   string or it could be rendered as a check
     *                   box that is checked.  <code>null</code> is a
     *                   valid value
     * @param isSelected true if the cell is to be rendered with the
     *                   selection highlighted; otherwise false
     * @param hasFocus   if true, render cell appropriately.  For
     *                   example, put a special border on the cell, if
     *                   the cell can be edited, render in the color used
     *                   to indicate editing
     * @param row        the row index of the cell being drawn.  When
     *                   drawing the header, the value of
     *                   <code>row</code> is -1
     * @param column     the column index of the cell being drawn
     * @return this renderer, configured for the cell
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // Colors, font and border are set from the selection and focus state before the text, so
        // every cell starts from the same look.
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        try {
            // A char array becomes a String of its characters; toString on an array would not give
            // its content.
            if (value instanceof char[]) {
                setText(new String((char[]) value));
            }
            else if (value != null){
                setText(value.toString());
            }
            else {
                // A null value shows as an empty field.
                setText("");
            }
        }
        catch (Exception e) {
            // If converting the value fails, the cell is shown blank instead of stopping the
            // paint.
            setText("");
        }
        // The same instance is returned for every cell and is set up again on each call.
        return this;
    }
}
