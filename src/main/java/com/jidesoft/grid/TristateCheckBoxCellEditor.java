package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.TristateCheckBox;

/**
 * Edits Integer cell values 0, 1 and 2 with a TristateCheckBox and returns the result as an
 * Integer.
 */
public class TristateCheckBoxCellEditor extends CellEditorBase implements ActionListener, TableCellEditor {
    public static EditorContext editorContext = new EditorContext("TristateCheckBox");

    protected TristateCheckBox checkBox;

    public TristateCheckBoxCellEditor() {
        checkBox = createCheckBox();
        initCheckBox();
    }

    protected TristateCheckBox createCheckBox() {
        return new TristateCheckBox();
    }

    protected void initCheckBox() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Returns the edited check box state as an Integer (0, 1 or 2). Any other state is returned as 0.
     *
     * @return The value edited state as an integer
     */
    public Object getCellEditorValue() {
        // Only 0, 1 and 2 are ever returned. Any other check box state is reported as 0.
        if (checkBox.getState() == 0) {
            return 0;
        }
        else if (checkBox.getState() == 1) {
            return 1;
        }
        else if (checkBox.getState() == 2) {
            return 2;
        }
        else {
            return 0;
        }
    }

    /**
     * Set the internal check box state to match the specified parameter. Values that are not an Integer and unknown
     * integers set state 0.
     *
     * @param value A value that should be a boxed integer
     */
    public void setCheckState(Object value) {
        // A null or non-Integer value resets the check box to state 0.
        if (!(value instanceof Integer)) {
            checkBox.setState(0);
            return;
        }
        if ((Integer) value == 0) {
            checkBox.setState(0);
        }
        else if ((Integer) value == 1) {
            checkBox.setState(1);
        }
        else if ((Integer) value == 2) {
            checkBox.setState(2);
        }
        else {
            checkBox.setState(0);
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // With a null table no colors are installed and no listener is added, so a click never
        // stops editing.
        if (table != null) {
            updateEditorState();
            if (isSelected) {
                JideSwingUtilities.installColorsAndFont(checkBox, table.getSelectionBackground(), table.getSelectionForeground(), table.getFont());
            }
            else {
                JideSwingUtilities.installColorsAndFont(checkBox, table.getBackground(), table.getForeground(), table.getFont());
            }
        }

        setCheckState(value);

        if (table != null) {
            // The listener is registered once, replacing any earlier registration. It is removed
            // again only in actionPerformed, and only when auto-stop is on.
            checkBox.removeActionListener(this);
            checkBox.addActionListener(this);
        }
        return checkBox;
    }

    protected void updateEditorState() {
        checkBox.setOpaque(true);
        checkBox.setBorder(UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder"));
    }

    public void actionPerformed(ActionEvent e) {
        if (isAutoStopCellEditing()) {
            // Detach first so the next edit starts without this listener attached.
            checkBox.removeActionListener(this);
            stopCellEditing();
        }
    }
}
