// Stand-in for JIDE Grids' list combo-box cell editor base: a cell editor choosing one of a fixed set of values in a combo box.
package com.jidesoft.grid;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.ListComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ComboBoxEditorBase extends AbstractComboBoxCellEditor {
    /** The values and type for the combo box that the super constructor asks for, before this constructor's body runs. */
    private static final ThreadLocal<Object[]> PENDING = new ThreadLocal<Object[]>();

    public ComboBoxEditorBase(Object[] values, Class type) {
        this(stash(values, type));
    }

    private ComboBoxEditorBase(Void unused) {
        super();
        Object[] pending = PENDING.get();
        PENDING.remove();
        if (pending != null) {
            setType((Class) pending[1]);
        }
    }

    private static Void stash(Object[] values, Class type) {
        PENDING.set(new Object[]{values, type});
        return null;
    }

    @Override
    public ComboBoxBase createComboBox() {
        Object[] pending = PENDING.get();
        Object[] values = pending == null ? new Object[0] : (Object[]) pending[0];
        Class type = pending == null ? Object.class : (Class) pending[1];
        return createListComboBox(new DefaultComboBoxModel(values == null ? new Object[0] : values), type);
    }

    /** The combo box offering the model's values. */
    protected ComboBoxBase createListComboBox(ComboBoxModel model, Class type) {
        ListComboBox comboBox = new ListComboBox(model);
        comboBox.setType(type == null ? Object.class : type);
        comboBox.setEditable(false);
        return comboBox;
    }
}
