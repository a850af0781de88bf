package com.jidesoft.grid;

import com.jidesoft.combobox.BaseComboBox;
import com.jidesoft.combobox.StringArrayComboBox;

public class ExtendedComboBoxEditorFactory extends ComboBoxCellEditorFactory {
    public ExtendedComboBoxEditorFactory() {

    }

    /**
     * Every combo box this factory builds is an editable StringArrayComboBox, so users may type
     * values outside the list.
     */
    @Override
    public BaseComboBox createExComboBox() {
        return createEditableComboBox();
    }

    protected StringArrayComboBox createEditableComboBox() {
        StringArrayComboBox stringArrayComboBox = new StringArrayComboBox();
        stringArrayComboBox.setEditable(true);
        return stringArrayComboBox;
    }


}
