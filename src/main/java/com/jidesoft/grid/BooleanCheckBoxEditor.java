/*
 * Edits a Boolean table cell with one centered check box, created in the constructor and reused
 * for every cell edited. getTableCellEditorComponent detaches the item listener, applies the
 * table's selection or normal colors and font, sets the check state from the value, and then
 * reattaches the listener, so the programmatic setSelected does not reach itemStateChanged. When
 * auto stop is on, a user toggle ends editing, and getCellEditorValue reports the box state.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

public class BooleanCheckBoxEditor extends CellEditorBase implements ItemListener, TableCellEditor {
    /**
     * Editor context under which CellEditorManager.install registers the check-box factories for
     * Boolean and boolean, apart from the default context.
     */
    public static EditorContext checkBoxKey = new EditorContext("CheckBox");
    protected JCheckBox checkBox;

    public BooleanCheckBoxEditor() {
        // Both hooks are overridable and run from the constructor, so a subclass override runs
        // before that subclass's own fields are initialized.
        checkBox = createCheckBox();
        initCheckBox();
    }

    protected JCheckBox createCheckBox() {
        return new JCheckBox();
    }

    protected void initCheckBox() {
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
    }

    public Object getCellEditorValue() {
        // Never null: an unchecked box yields Boolean.FALSE.
        return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }

    public void setCheckedValue(Object object) {
        // Only a value equal to Boolean.TRUE checks the box; null, Boolean.FALSE or the String
        // "true" leave it unchecked.
        checkBox.setSelected(Boolean.TRUE.equals(object));
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (table != null) {
            checkBox.removeItemListener(this);
            updateBorder();
            if (isSelected) {
                JideSwingUtilities.installColorsAndFont(checkBox, table
                        .getSelectionBackground(), table
                        .getSelectionForeground(), table.getFont());
            }
            else {
                JideSwingUtilities.installColorsAndFont(checkBox, table.getBackground(), table
                        .getForeground(), table.getFont());
            }
        }
        setCheckedValue(value);
        if (table != null) {
            // The item listener is attached only when a table is given. It is removed before the
            // value is set when a table is given, and in itemStateChanged when auto stop is on.
            checkBox.addItemListener(this);
        }
        return checkBox;
    }

    protected void updateBorder() {
        checkBox.setOpaque(true);
        checkBox.setBorder(UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder"));
    }

    @Override
    public boolean stopCellEditing() {
        // Clears the model's armed flag before delegating, so the box does not keep its pressed
        // state after editing ends.
        checkBox.getModel().setArmed(false);
        return super.stopCellEditing();
    }

    public void itemStateChanged(ItemEvent e) {
        if (isAutoStopCellEditing()) {
            // Detached before stopping, so later toggles are ignored until the next
            // getTableCellEditorComponent call reattaches it.
            checkBox.removeItemListener(this);
            stopCellEditing();
        }
    }
}
