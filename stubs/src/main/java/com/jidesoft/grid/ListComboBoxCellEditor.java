// Stand-in for JIDE Grids' com.jidesoft.grid.ListComboBoxCellEditor: edits a cell by picking one of a fixed list of values, checked by validators before it is committed.
package com.jidesoft.grid;

import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;
import com.jidesoft.combobox.ListComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ListComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final ListComboBox comboBox;
    private final List validators = new ArrayList();
    private Object oldValue;

    public ListComboBoxCellEditor() {
        this(new Object[0]);
    }

    public ListComboBoxCellEditor(Object[] values) {
        comboBox = new ListComboBox(values);
        customizeExComboBox();
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!comboBox.isPopupVisible() && comboBox.isShowing()) {
                    stopCellEditing();
                }
            }
        });
    }

    /** Called once the combo box is made; subclasses set it up further. */
    protected void customizeExComboBox() {
    }

    public ListComboBox getComboBox() {
        return comboBox;
    }

    public void addValidationListener(Validator validator) {
        validators.add(validator);
    }

    /** Asks every validator about the new value; the first failing result is returned, else OK. */
    public ValidationResult validate(Object newValue) {
        ValidationObject object = new ValidationObject(this, oldValue, newValue);
        for (Object v : validators) {
            ValidationResult result = ((Validator) v).validating(object);
            if (result != null && !result.isValid()) {
                return result;
            }
        }
        return ValidationResult.OK;
    }

    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    /** A value that fails validation is not committed: the message shows as the combo's tooltip and editing goes on. */
    @Override
    public boolean stopCellEditing() {
        ValidationResult result = validate(comboBox.getSelectedItem());
        if (!result.isValid()) {
            comboBox.setToolTipText(result.getMessage());
            return false;
        }
        comboBox.setToolTipText(null);
        return super.stopCellEditing();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        oldValue = value;
        comboBox.setSelectedItem(value);
        return comboBox;
    }
}
