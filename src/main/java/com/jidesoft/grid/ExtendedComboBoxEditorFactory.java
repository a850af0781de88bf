/*
 * A combo-box cell editor whose combo box is an editable StringArrayComboBox, so the user can type
 * a value as well as pick one.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.StringArrayComboBox;

public class ExtendedComboBoxEditorFactory extends ComboBoxCellEditor {
    public ExtendedComboBoxEditorFactory() {

    }

    @Override
    public ComboBoxBase createExComboBox() {
        return createEditableComboBox();
    }

    /**
     * Builds the combo box returned by createExComboBox; subclasses can override this to supply
     * another editable StringArrayComboBox.
     */
    protected StringArrayComboBox createEditableComboBox() {
        StringArrayComboBox stringArrayComboBox = new StringArrayComboBox();
        stringArrayComboBox.setEditable(true);
        return stringArrayComboBox;
    }


}
