package com.jidesoft.grid;

import com.jidesoft.combobox.ListComboBox;

/**
 * CellEditor for boolean value which uses a ComboBox.
 */
public class BooleanComboBoxEditor extends ComboBoxEditorBase {
    public BooleanComboBoxEditor() {
        // The choices are ListComboBox.BOOLEAN_VALUES, and the value class is Boolean.
        super(ListComboBox.BOOLEAN_VALUES, Boolean.class);
    }
}
