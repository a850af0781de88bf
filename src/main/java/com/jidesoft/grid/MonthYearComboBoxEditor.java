package com.jidesoft.grid;

import java.util.Calendar;
import java.util.Date;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.MonthComboBox;
import com.jidesoft.validation.ValidationResult;

/**
 * This class is a cell editor that uses {@link MonthComboBox} in it.
 */
public class MonthYearComboBoxEditor extends ComboBoxCellEditor {
    /**
     * The editor context to be used with this month/year editor component.
     */
    public static final EditorContext MONTH_YEAR_TYPE = new EditorContext("Month/Year");

    /**
     * Creates an ExComboBox for editing the calendar.
     */
    @Override
    public ComboBoxBase createExComboBox() {
      return createEditorComboBox();
    }

    /**
     * Editable so a date can be typed into the field as well as picked; subclasses can override
     * this to configure the combo box further.
     */
    protected MonthComboBox createEditorComboBox() {
      MonthComboBox comboBox = new MonthComboBox();
      comboBox.setEditable(true);
      return comboBox;
    }

    /**
     * Overriding this method is necessary to check if the date is within the range.
     *
     * @param oldValue the old value
     * @param newValue the new value
     * @return the validation result.
     */
    @Override
    public ValidationResult validate(Object oldValue, Object newValue) {
      // The casts rely on _comboBox being the combo box built by createExComboBox.
      if (newValue instanceof Calendar) {
        if (!((DateComboBox) _comboBox).getCalendarModel().isSelectable((Calendar) newValue))
          return new ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid");
      } else if (newValue instanceof Date) {
        // A Date is set on the calendar taken from the combo box, then checked against the
        // calendar model.
        Calendar calendar = ((DateComboBox) _comboBox).getCalendar();
        calendar.setTime((Date) newValue);
        if (!((DateComboBox) _comboBox).getCalendarModel().isSelectable(calendar))
          return new ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid");
      } else if (newValue != null) {
        // Any other non-null type is rejected, while null skips the date check and goes straight
        // to the superclass validation.
        return new ValidationResult(0, false, getDefaultErrorBehavior(), "Date is invalid");
      }
      return super.validate(oldValue, newValue);
    }
}
