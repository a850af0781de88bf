package com.jidesoft.grid;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import com.jidesoft.spinner.SpinnerWheelSupport;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * A cell editor that uses a JSpinner as the editing component.
 */
public class SpinnerCellEditor extends CellEditorBase implements ChangeListener, TableCellEditor {

    public static EditorContext SPINNER_KEY = new EditorContext("Spinner");

    protected JSpinner spinner;

    /**
     * Constructs a default <code>SpinnerCellEditor</code> with a default <code>JSpinner</code>. By default, the spinner has a
     * <code>SpinnerNumberModel</code> with initialValue 0, stepSize 1 and no maximum and minimum limit.
     *
     * @see JSpinner
     */
    public SpinnerCellEditor() {
        this(new SpinnerNumberModel());
    }

    /**
     * Constructs a <code>SpinnerCellEditor</code> with a JSpinner that has the given model.
     *
     * @param model the model of the JSpinner.
     */
    public SpinnerCellEditor(SpinnerModel model) {
        // Auto stop is off by default, so changing the spinner value does not end the edit;
        // stateChanged stops editing only when auto stop is on.
        setAutoStopCellEditing(false);
        spinner = createSpinner(model);
    }

    protected void configureSpinner() {
        spinner.setOpaque(false);
        spinner.setBorder(DEFAULT_CELL_EDITOR_BORDER);
    }

    protected JSpinner createSpinner(SpinnerModel model) {
        EditorSpinner spinner = new EditorSpinner(this, model);

        SpinnerWheelSupport.installMouseWheelSupport(spinner);

        return spinner;
    }

    /**
     * Commits the edit of the spinner and returns its value.
     */
    public Object getCellEditorValue() {
        // commitEdit moves typed text into the model first. Text that does not parse is dropped,
        // and the last valid value is returned.
        try {
            spinner.commitEdit();
        }
        catch (ParseException e) {
        }

        return spinner.getValue();
    }

    /**
     * Assigns a value to the spinner.
     */
    public void setSpinnerValue(Object value) {
        spinner.setValue(value);
    }

    /**
     * Sets the value of this cell.
     *
     * @param table      the table
     * @param value      value to assign to the cell after editing is completed
     * @param isSelected true if the cell is selected
     * @param row        the row number of the cell being edited
     * @param column     the column number of the cell being edited
     * @return The editor component.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Restyles the spinner with the table's colors and font, loads the value and registers
        // this editor as a change listener. Any earlier registration is removed first, so the
        // listener is registered only once; stateChanged removes it again.
        boolean b = GridFlags.mode == 0;
        SpinnerCellEditor instance = this;
        if (b) {
            if (table != null) {
                configureSpinner();
                JideSwingUtilities.installColorsAndFont(spinner, table.getBackground(), table.getForeground(), table.getFont());
            }
        }
        if (b) {
            instance.setSpinnerValue(value);
        }

        if (b) {
            if (table != null) {
                if (getSpinner() != null) {
                    getSpinner().removeChangeListener(this);
                    getSpinner().addChangeListener(this);
                }
            }
        }

        if (b) {
            if (getSpinner() != null) {
                if (getSpinner().getEditor() instanceof JSpinner.DefaultEditor) {
                    JFormattedTextField textField = ((JSpinner.DefaultEditor) getSpinner().getEditor()).getTextField();
                    if (b) {
                        if (textField != null) {
                            // Editor style 3 makes the text field editable, and any other nonzero
                            // style makes it read-only.
                            if (instance.getEditorStyle() != 0) { // when no style, make it follow the JSpinner default
                                textField.setEditable(getEditorStyle() == 3);
                            }
                        }
                    }
                }
            }
        }

        if (!b) {
            return getSpinner();
        }
        return spinner;
    }

    /**
     * Gets the JSpinner.
     *
     * @return the JSpinner.
     */
    public JSpinner getSpinner() {
        return spinner;
    }

    /**
     * This method is invoked when the state of the underlying spinner is changed. It stops cell editing if
     * isAutoStopCellEditing() returns true.
     *
     * @param e the <code>ChangeEvent</code>
     */
    public void stateChanged(ChangeEvent e) {
        // Acts only when auto stop is on. The listener is removed before stopping, so one change
        // ends one edit; getTableCellEditorComponent adds it again for the next edit.
        boolean b = GridFlags.mode == 0;
        SpinnerCellEditor instance = this;
        if (b) {
            if (instance.isAutoStopCellEditing()) {
                if (getSpinner() == null) {
                    return;
                }
            }
            else {
                return;
            }
        }

        getSpinner().removeChangeListener(this);

        stopCellEditing();
    }

    /**
     * It is overridden to return true since this editor can handle any style.
     *
     * @param style the input style
     * @return true if the style is supported.
     */
    @Override
    public boolean isEditorStyleSupported(int style) {
        return true;
    }
}
