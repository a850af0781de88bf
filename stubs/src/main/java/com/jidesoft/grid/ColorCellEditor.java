// Stand-in for JIDE Grids' com.jidesoft.grid.ColorCellEditor: edits a Color cell with a colour combo box.
package com.jidesoft.grid;

import com.jidesoft.combobox.ColorExComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Unlike JIDE, where ColorCellEditor extends ExComboBoxCellEditor, this stub is a plain
 * AbstractCellEditor around the combo box, without converter or context support.
 */
public class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final ColorExComboBox comboBox;

    public ColorCellEditor() {
        comboBox = createColorComboBox();
        customizeExComboBox();
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!comboBox.isPopupVisible()) {
                    stopCellEditing();
                }
            }
        });
    }

    protected ColorExComboBox createColorComboBox() {
        return new ColorExComboBox();
    }

    /** Called once the combo box is made; subclasses set it up further. */
    protected void customizeExComboBox() {
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    public Object getCellEditorValue() {
        return comboBox.getSelectedColor();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        comboBox.setSelectedColor(value instanceof Color ? (Color) value : null);
        return comboBox;
    }
}
