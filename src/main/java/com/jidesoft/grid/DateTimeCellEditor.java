/*
 * Combo-box cell editor for date and time values. setCellEditorValue records the incoming value's
 * type as a numeric code and shows the value as a Calendar in a DateComboBox, and
 * getCellEditorValue converts the edited item back to that type. Because both calls share that
 * code, a Timestamp that is set comes back as a Timestamp. validate checks Calendar and Date
 * values against the combo's calendar model before deferring to the superclass, and the editable
 * flag decides whether the Today button shows.
 */
package com.jidesoft.grid;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * This is the default editor for all date, time or datatime columns. It
 * supports Date, Calendar, Time, Timestamp.
 */
public class DateTimeCellEditor extends ComboBoxCellEditor {
    /**
     * The EditorContext for Date time columns.
     */
    public static final EditorContext DATE_TIME = new EditorContext("DateTime");

    /**
     * Read by createComboBox when the combo box is built, and pushed to an existing combo box by
     * setEditable.
     */
    private boolean editable = false;
    /**
     * Type code shared by setCellEditorValue and getCellEditorValue, using the codes listed on
     * getValueType; any code outside 1 to 4 is handled as Calendar.
     */
    private int valueType;

    public DateTimeCellEditor() {
        this(false);
    }

    public DateTimeCellEditor(boolean editable) {
        super();

        // The argument chooses the starting type code: true gives code 1 (java.util.Date) and
        // false gives code 0 (Calendar), until setCellEditorValue replaces it.
        valueType = 0;
        if (editable) {
            valueType = 1;
        }
    }

    @Override
    public com.jidesoft.combobox.ComboBoxBase createExComboBox() {
        return createComboBox();
    }

    public com.jidesoft.combobox.DateComboBox createComboBox() {
        com.jidesoft.combobox.DateComboBox comboBox = new com.jidesoft.combobox.DateComboBox();
        // The combo box always accepts typed text; only the Today button follows isEditable.
        comboBox.setEditable(true);
        comboBox.setShowTodayButton(isEditable());
        return comboBox;
    }

    /**
     * Gets the type of the value returned by the editor: 0 for Calendar, 1 for Date,
     * 2 for java.sql.Date, 3 for Time and 4 for Timestamp.
     *
     * @return the value type.
     */
    public int getValueType() {
        return valueType;
    }

    @Override
    public Object getCellEditorValue() {
        // The editor's current item may be typed text rather than a date, and an item that is
        // neither a Calendar nor a Date yields null in every branch.
        Object object = _comboBox.getEditor().getItem();
        switch (getValueType()) {
            case 1:
                if (object instanceof Calendar) {
                    // A Calendar is turned into its Date with getTime, while a plain Date is
                    // returned as it is.
                    return ((Calendar) object).getTime();
                }
                else if (object instanceof Date) {
                    return object;
                }
                else {
                    return null;
                }
            // Time is tested before Date because Time, java.sql.Date and Timestamp all extend
            // java.util.Date, so a Date test placed first would match them too.
            case 2:
                if (object instanceof java.sql.Date) {
                    return object;
                }
                else if (object instanceof Time) {
                    return new java.sql.Date(((Date) object).getTime());
                }
                else if (object instanceof Calendar) {
                    return new java.sql.Date(((Calendar) object).getTimeInMillis());
                }
                else if (object instanceof Date) {
                    return new java.sql.Date(((Date) object).getTime());
                }
                else {
                    return null;
                }
            case 3:
                if (object instanceof Time) {
                    return object;
                }
                else if (object instanceof java.sql.Date) {
                    return new Time(((Date) object).getTime());
                }
                else if (object instanceof Calendar) {
                    return new Time(((Calendar) object).getTimeInMillis());
                }
                else if (object instanceof Date) {
                    return new Time(((Date) object).getTime());
                }
                else {
                    return null;
                }
            case 4:
                // For example, after setCellEditorValue receives a Timestamp, the combo box holds
                // a Calendar, so this branch returns new Timestamp(cal.getTimeInMillis()).
                if (object instanceof Timestamp) {
                    return object;
                }
                else if (object instanceof java.sql.Date) {
                    return new Timestamp(((Date) object).getTime());
                }
                else if (object instanceof Calendar) {
                    return new Timestamp(((Calendar) object).getTimeInMillis());
                }
                else if (object instanceof Date) {
                    return new Timestamp(((Date) object).getTime());
                }
                else {
                    return null;
                }
            // Code 0 and any unknown code return a Calendar, and a Date is wrapped in a new
            // Calendar from Calendar.getInstance, which uses the default time zone and locale.
            default:
                if (object instanceof Calendar) {
                    return object;
                }
                else if (object instanceof Date) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date) object);
                    return cal;
                }
                else {
                    return null;
                }
        }
    }

    @Override
    public void setCellEditorValue(Object object) {
        // The java.sql subclasses are tested before java.util.Date, since a Date test would also
        // match them and record code 1 instead of 2, 3 or 4.
        if (object instanceof java.sql.Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) object);
            _comboBox.setSelectedItem(cal);
            valueType = 2;
        }
        else if (object instanceof Time) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) object);
            _comboBox.setSelectedItem(cal);
            valueType = 3;
        }
        else if (object instanceof Timestamp) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) object);
            _comboBox.setSelectedItem(cal);
            valueType = 4;
        }
        else if (object instanceof Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) object);
            _comboBox.setSelectedItem(cal);
            valueType = 1;
        }
        else if (object instanceof Calendar) {
            // A Calendar is shown as it is and sets code 0.
            _comboBox.setSelectedItem(object);
            valueType = 0;
        }
        else {
            // Any other value, null included, goes to the combo box unchanged and keeps the
            // previous type code.
            _comboBox.setSelectedItem(object);
        }
    }

    @Override
    public com.jidesoft.validation.ValidationResult validate(Object oldValue, Object editingValue) {
        // A Calendar is checked directly, a Date is first set into the combo's calendar, null
        // defers to the superclass, and any other type, such as text that did not parse, fails
        // with "Date is invalid".
        if (editingValue instanceof Calendar) {
            if (!((com.jidesoft.combobox.DateComboBox) _comboBox).getCalendarModel().isSelectable((Calendar) editingValue)) {
                return new com.jidesoft.validation.ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid"); //NON-NLS //$NON-NLS-1$
            }
            else {
                return super.validate(oldValue, editingValue);
            }
        }
        else if (editingValue instanceof Date) {
            Calendar cal = ((com.jidesoft.combobox.DateComboBox) _comboBox).getCalendar();
            cal.setTime((Date) editingValue);
            if (!((com.jidesoft.combobox.DateComboBox) _comboBox).getCalendarModel().isSelectable(cal)) {
                return new com.jidesoft.validation.ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid"); //NON-NLS //$NON-NLS-1$
            }
            else {
                return super.validate(oldValue, editingValue);
            }
        }
        else if (editingValue == null) {
            return super.validate(oldValue, editingValue);
        }
        else {
            return new com.jidesoft.validation.ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid"); //NON-NLS //$NON-NLS-1$
        }
    }

    /**
     * Whether the date picker allows user to edit.
     *
     * @return true if it edits the date. Otherwise it is false.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Sets whether the date picker allows user to edit.
     *
     * @param editable true to allow user to edit. Otherwise, false.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Before the combo box exists only the flag is stored, and createComboBox applies it
        // later.
        if (_comboBox == null) {
            return;
        }
        ((com.jidesoft.combobox.DateComboBox) _comboBox).setShowTodayButton(this.editable);
    }
}
