package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.MultilineStringComboBox;

/**
 * This class is a cell editor that uses {@link MultilineStringComboBox} in it.
 */

public class MultilineStringComboBoxEditor extends ComboBoxCellEditor {
    /**
     * The editor context to be used with this multiline string editor component.
     */
    public static final EditorContext MULTILINE_STRING_TYPE = new EditorContext("MultilineString");

    /**
     * Creates a MultilineStringComboBox.
     */
    public ComboBoxBase createExComboBox() {
        return createEditorComboBox();
    }

    /**
     * Editable so text can be typed into the field directly; subclasses can override this to
     * configure the combo box.
     */
    protected MultilineStringComboBox createEditorComboBox() {
        MultilineStringComboBox comboBox = new MultilineStringComboBox();
        comboBox.setEditable(true);
        return comboBox;
    }
}
