package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

import com.jidesoft.swing.AutoResizingTextArea;

/**
 * CellEditor to edit a multi-lined cell. It uses a JTextArea inside a JScrollPane to edit the cell value.
 */
public class MultilineCellEditor extends CellEditorBase implements TableCellEditor {
    /**
     * The editor context to be used with this multiline editor component.
     */
    public static EditorContext MULTILINE_TYPE = new EditorContext("Multiline");

    /**
     * The editor component used when a String is being edited.
     */
    protected JTextArea textArea;

    protected JScrollPane scrollPane;

    /**
     * Constructor
     */
    public MultilineCellEditor() {
        // The text area must exist before the scroll pane, which is built around it.
        textArea = createTextArea();
        scrollPane = createScrollPane(textArea);
    }

    protected JScrollPane createScrollPane(JComponent component) {
        return new JScrollPane(component);
    }

    /**
     * Runs on every edit that has a table. Line wrap is off, so the row count set in
     * setEditorValue matches the number of lines.
     */
    protected void configureTextArea() {
        textArea.setOpaque(false);
        textArea.setBorder(DEFAULT_CELL_EDITOR_BORDER);
        textArea.setLineWrap(false);
    }

    protected JTextArea createTextArea() {
        return new AutoResizingTextArea();
    }

    public Object getCellEditorValue() {
        // Always returns a String, whatever the type of the value being edited.
        return textArea.getText();
    }

  /**
   * Sets the value shown in the text area.
   *
   * @param o any object
   */
  public void setEditorValue (Object o) {
    if (o != null) {
      textArea.setText(o.toString());
    }
    else {
      textArea.setText("");
    }
    // At least 3 rows. Otherwise one row per line after trimming, e.g. five lines give 5. Leading
    // and trailing blank lines are not counted.
    int minRows = 3;
    int rows = minRows;
    if (o != null) { // count how many lines are in the given string
      rows = Math.max(minRows, ("" + o).trim().split("\n").length);
    }
    if (textArea instanceof AutoResizingTextArea) {
      ((AutoResizingTextArea) textArea).setMinRows(minRows);
      ((AutoResizingTextArea) textArea).setMaxRows(rows);
    }
    else {
      // A plain JTextArea only gets the minimum row count.
      textArea.setRows(minRows);
    }
  }

    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        if (table != null) {
            // Configure the component with the specified value
            com.jidesoft.swing.JideSwingUtilities.installColorsAndFont(textArea, table.getBackground(), table.getForeground(), table.getFont());
        }
        setEditorValue(value);
        if(table != null) {
            configureTextArea();
            // The table row is resized to fit the whole editor. This changes the table's row
            // height and is not undone here.
            table.setRowHeight(row, scrollPane.getPreferredSize().height);
        }

        // for any editor style other than 0, the text area is editable only in style 3
        if (getTextArea() != null && getEditorStyle() != 0) {
            getTextArea().setEditable(getEditorStyle() == 3);
        }
        return scrollPane;
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    /**
     * Return whether or not this editor supports a style.
     *
     * @param style
     * @return  <code>true</code> if the style is 0, 2 or 3
     */
    @Override
    public boolean isEditorStyleSupported(int style) {
        return style == 0 || style == 2 || style == 3;
    }
}
