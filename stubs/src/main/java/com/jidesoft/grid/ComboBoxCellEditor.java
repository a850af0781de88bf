// Stand-in for JIDE Grids' combo-box cell editor base (ExComboBoxCellEditor): a cell editor around the combo box that createExComboBox makes.
package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;

public abstract class ComboBoxCellEditor extends AbstractComboBoxCellEditor {
    protected ComboBoxBase _comboBox;

    public ComboBoxCellEditor() {
        super();
        _comboBox = comboBox;
    }

    /** The combo box this editor edits with. */
    public abstract ComboBoxBase createExComboBox();

    @Override
    public ComboBoxBase createComboBox() {
        return createExComboBox();
    }

    /** Shows the value in the combo box. */
    public void setCellEditorValue(Object value) {
        comboBox.setSelectedItem(value);
    }
}
