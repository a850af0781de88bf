/*
 * Turns a combo box into a JTable cell editor. Subclasses supply the combo box through
 * createComboBox, which the constructor calls once, and that single instance is reused for every
 * edit. Each getTableCellEditorComponent call styles the combo box to match the table, passes it
 * the converter and the cell value, attaches this editor as its action, item and popup listener,
 * and applies the editor style. stopCellEditing commits the typed text, detaches those listeners
 * and closes the popup. When auto stop is on, combo actions and popup cancellation end or cancel
 * the edit.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.swing.JideSwingUtilities;

public abstract class AbstractComboBoxCellEditor extends CellEditorBase implements ActionListener, ItemListener, PopupMenuListener, TableCellEditor {
    /**
     * The one editing component this editor owns, created in the constructor and returned for
     * every cell.
     */
    protected ComboBoxBase comboBox;

    public AbstractComboBoxCellEditor() {
        // Runs during construction, so fields declared in a subclass are not yet initialized when
        // createComboBox executes.
        comboBox = createComboBox();
    }

    protected void configureComboBox() {
        // Marks the combo box as a table cell editor, with this editor as the property value.
        comboBox.putClientProperty("AbstractComboBox.isTableCellEditor", this);
        comboBox.setBorder(DEFAULT_CELL_EDITOR_BORDER);
        // The cast requires the combo box's editor component to be a JComponent.
        JComponent editor = (JComponent) comboBox.getEditor().getEditorComponent();
        editor.setBorder(BorderFactory.createEmptyBorder());
    }

    public abstract ComboBoxBase createComboBox();

    public Component getTableCellEditorComponent(final JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 final int row,
                                                 final int column) {
        // Styling and table colors are applied only when a table is given; with a null table the
        // combo box keeps whatever styling it already has.
        if (table != null) {
            configureComboBox();
            JideSwingUtilities.installColorsAndFont(comboBox, table.getBackground(), table.getForeground(), table.getFont());
        }

        comboBox.setConverter(getConverter());
        comboBox.setConverterContext(getConverterContext());
        setEditorValue(value);

        // stopCellEditing removes these listeners, so each new edit adds them back, and the
        // identity scans stop this editor from being registered twice.
        boolean found = false;
        for (ActionListener l : comboBox.getActionListeners()) {
            if (l == this) {
                found = true;
                break;
            }
        }
        if (!found) {
            comboBox.addActionListener(this);
        }

        for (ItemListener l : comboBox.getItemListeners()) {
            if (l == this) {
                found = true;
                break;
            }
        }
        if (!found) {
            comboBox.addItemListener(this);
        }

        found = false;
        for (PopupMenuListener l : comboBox.getPopupMenuListeners()) {
            if (l == this) {
                found = true;
                break;
            }
        }
        if (!found) {
            comboBox.addPopupMenuListener(this);
        }
        // Runs after the value is set, so the editable state and button visibility match the
        // current editor style.
        updateEditorState();
        return comboBox;
    }

    /**
     * Style 1 gives a non-editable combo box with its button, style 2 an editable combo box with a
     * read-only text field and no button, and style 3 an editable text field with the button; any
     * other style leaves the combo box as it is.
     */
    void updateEditorState() {
        if (comboBox == null) {
            return;
        }
        switch (getEditorStyle()) {
            case 1:
                comboBox.setEditable(false);
                comboBox.setButtonVisible(true);
                break;
            case 2:
                comboBox.setEditable(true);
                if (comboBox.getEditor() != null) {
                    Component editorComp = comboBox.getEditor().getEditorComponent();
                    if (editorComp instanceof JTextComponent) {
                        ((JTextComponent) editorComp).setEditable(false);
                    }
                }
                comboBox.setButtonVisible(false);
                break;
            case 3:
                comboBox.setEditable(true);
                if (comboBox.getEditor() != null) {
                    Component editorComp = comboBox.getEditor().getEditorComponent();
                    if (editorComp instanceof JTextComponent) {
                        ((JTextComponent) editorComp).setEditable(true);
                    }
                }
                comboBox.setButtonVisible(true);
                break;
        }
    }

    public void setEditorValue(Object object) {
        comboBox.setSelectedItem(object);
    }

    public Object getCellEditorValue() {
        // Reads the editor's item rather than the selected item, so text the user typed is what
        // gets returned.
        return comboBox.getEditor().getItem();
    }

    @Override
    public boolean stopCellEditing() {
        try {
            if (comboBox != null) {
                // Commits typed text before super.stopCellEditing, so the value read afterwards
                // includes it; a CellEditorException from the commit returns false and leaves
                // editing active.
                comboBox.commitEdit();
            }
            boolean result = super.stopCellEditing();
            // If the base class refuses to stop, the listeners stay attached and the popup stays
            // as it is.
            if (!result) {
                return false;
            }
            comboBox.removeActionListener(this);
            comboBox.removeItemListener(this);
            comboBox.removePopupMenuListener(this);
            comboBox.setPopupVisible(false);
            return true;
        }
        catch (CellEditorException ex) {
            return false;
        }
    }

    public void itemStateChanged(ItemEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
        // An action event from the combo box ends the edit only when auto stop is enabled;
        // otherwise the edit continues.
        boolean autoStopCellEditing = isAutoStopCellEditing();
        if (autoStopCellEditing) {
            stopCellEditing();
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        boolean autoStopCellEditing = isAutoStopCellEditing();
        if (!autoStopCellEditing) {
            return;
        }
        // Cancel behavior 3 commits the current value when the popup is dismissed; any other
        // behavior discards the edit.
        int behavior = getComboBox().getPopupCancelBehavior();
        if (behavior == 3) {
            stopCellEditing();
        }
        else {
            cancelCellEditing();
        }
    }

    public ComboBoxBase getComboBox() {
        return comboBox;
    }

    @Override
    public void setConverter(ObjectConverter converter) {
        // Passes the converter on to the combo box as well, so it stays in step with the editor.
        super.setConverter(converter);
        comboBox.setConverter(converter);
    }

    @Override
    public boolean isEditorStyleSupported(int editorStyle) {
        return true;
    }
}
