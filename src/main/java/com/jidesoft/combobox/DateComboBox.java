package com.jidesoft.combobox;

import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.KeyStroke;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.popup.JidePopup;

/**
 * DateComboBox is a combo box you can select dates in a calendar panel.
 * <p/>
 * DateComboBox makes use of CalendarModel to model the calendar.
 */
public class DateComboBox extends ComboBoxBase implements CalendarListener {
    private CalendarModel calendarModel;

    private boolean allowNull = true;

    private boolean allowTime = true;

    /**
     * Whether the OK button is shown on the calendar popup.
     */
    private boolean showOkButton = false;

    /**
     * When false, showing the today button also shows the OK button.
     */
    private boolean showCancelButton = false;

    /**
     * Whether the calendar panel shows the time zone.
     */
    private boolean showTimeZone = true;


    /**
     * Whether the calendar panel shows the today button. It also sets whether the calendar model allows null.
     */
    private boolean showTodayButton = false;

    /**
     * When true, a value that is neither a date nor null is kept as it is; otherwise it is cleared.
     */
    private boolean showNoneButton = false;


    /**
     * Constructs a DateComboBox.
     */
    public DateComboBox() {
        this(new DefaultCalendarModel());
        setModel(new SelectedItemComboBoxModel());
        setType(Calendar.class);
    }

    /**
     * Constructs a DateComboBox with a calendarModel
     *
     * @param calendarModel the CalendarModel
     */
    public DateComboBox(CalendarModel calendarModel) {
        super(0);
        setCalendarModel(calendarModel);
        setModel(new SelectedItemComboBoxModel());
        setType(Calendar.class);
    }

    public CalendarModel getCalendarModel() {
        return calendarModel;
    }

    /**
     * Setting the same model is a no-op. The old model loses this listener before the new one
     * gains it, so at most one model notifies the combo. getCalendar, getDateFormat, setValue and
     * setShowTodayButton all dereference the model.
     */
    public void setCalendarModel(CalendarModel calendarModel) {
        if (this.calendarModel == calendarModel) {
            return;
        }
        if (this.calendarModel != null) {
            this.calendarModel.removeCalendarListener(this);
        }
        this.calendarModel = calendarModel;
        if (this.calendarModel == null) {
            return;
        }
        this.calendarModel.addCalendarListener(this);
    }

    /**
     * Creates the popup panel.
     *
     * @return the popup panel.
     */
    @Override
    public PopupComponent createPopupPanel() {
        CalendarPanel calendarPanel = createCalendarPanel();
        calendarPanel.setShowTodayButton(isShowTodayButton());
        calendarPanel.setShowOkButton(isShowOkButton());
        // Selections made in the popup reach the combo through this listener on the panel's date
        // range model.
        calendarPanel.getDateRangeModel().addCalendarEventListener(new DateComboSelectionListener(this, calendarPanel));
        return calendarPanel;
    }

    protected CalendarPanel createCalendarPanel() {
        return new CalendarPanel(getCalendarModel(), isAllowNull(), isAllowTime(), isShowTimeZone(), getLocale());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPopupEnabled() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isEqual(Object item1, Object item2) {
        return com.jidesoft.swing.JideSwingUtilities.equals(item1, item2);
    }

    @Override
    public void setValue(Object value, boolean notify) {
        // A Calendar is stored as given only when the model accepts it. A rejected Calendar falls
        // through to the last branch, like any other non-date value.
        if (value instanceof Calendar) {
            Calendar date = (Calendar) value;
            if (getCalendarModel().isSelectable(date)) {
                super.setValue(value, notify);
                return;
            }
        }

        // A Date is copied into the model's calendar. If the model rejects it, the call returns
        // without changing the value.
        if (value instanceof Date) {
            Calendar calendar = getCalendar();
            calendar.setTime((Date) value);
            if (getCalendarModel().isSelectable(calendar)) {
                super.setValue(calendar, notify);
            }
            return;
        }

        if (value == null) {
            super.setValue(null, notify);
            return;
        }
        // Other values are kept only when the none button is shown. Otherwise the value is cleared
        // without notification.
        if (isShowNoneButton()) {
            super.setValue(value, notify);
        }
        else {
            super.setValue(null, false);
        }
    }

    /**
     * Gets the calendar obtained from CalendarModel which is used by DateComboBox instance.
     *
     * @return calendar from the CalendarModel.
     */
    public Calendar getCalendar() {
        return getCalendarModel().getCalendar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String formatValue(Object value, Class type) {
        // Without a format, Calendar and Date values use their own converter class whatever type
        // is passed. Only other values use the type.
        if (getDateFormat() == null) {
            if (value instanceof Calendar) {
                return ObjectConverterManager.toString(value, Calendar.class, getConverterContext());
            }
            else if (value instanceof Date) {
                return ObjectConverterManager.toString(value, Date.class, getConverterContext());
            }
            else {
                return ObjectConverterManager.toString(value, type, getConverterContext());
            }
        }

        try {
            if (value instanceof Calendar) {
                return getDateFormat().format(((Calendar) value).getTime());
            }
            else if (value instanceof Date) {
                return getDateFormat().format(value);
            }
            else {
                return ObjectConverterManager.toString(value, type, getConverterContext());
            }
        }
        catch (Exception e) {
            return ObjectConverterManager.toString(value, type, getConverterContext());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object parseValue(String valueString, Class type) {
        if (getDateFormat() != null) {
            try {
                // Blank or null text means no date, but only when a format exists. Otherwise the
                // converter decides.
                if (valueString == null || valueString.trim().length() == 0) {
                    return null;
                }
                Date date = getDateFormat().parse(valueString);
                // The parsed date is written into the model's calendar instance, which is then
                // returned.
                Calendar calendar = getCalendar();
                calendar.setTime(date);
                return calendar;
            }
            catch (ParseException e) {
                return super.parseValue(valueString, type);
            }
        }
        return ObjectConverterManager.fromString(valueString, type, getConverterContext());
    }

    /**
     * Gets the DateFormat of the calendar model.
     *
     * @return the DateFormat.
     */
    public DateFormat getDateFormat() {
        return getCalendarModel().getDateFormat();
    }

    /**
     * Checks if time can be null.
     *
     * @return if true, date can be null.
     */
    public boolean isAllowNull() {
        return allowNull;
    }

    /**
     * Checks if the combobox should also allows user to edit time.
     *
     * @return true or false.
     */
    public boolean isAllowTime() {
        return allowTime;
    }

    /**
     * To determine if we should show <code>OK</code> button on the calendar popup. It is shown when the today button is
     * shown and the cancel button is not, or when the OK button flag is set. The default value is false.
     *
     * @return true if the OK button should be shown, otherwise false.
     */
    public boolean isShowOkButton() {
        // Showing the today button without the cancel button forces the OK button on. For example,
        // today=true, cancel=false, ok=false gives true.
        if (isShowTodayButton() && !showCancelButton) {
            return true;
        }
        else {
            return showOkButton;
        }
    }

    public boolean isShowTimeZone() {
        return showTimeZone;
    }

    /**
     * Gets all the KeyStrokes that will be used to trigger portion of JIDE keyboard accessibility.
     *
     * @return the KeyStrokes collection.
     */
    @Override
    public List getKeyStrokes() {
        // Adds Ctrl+PageDown and Ctrl+PageUp to the list the superclass returns.
        List list = super.getKeyStrokes();
        list.add(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK));
        list.add(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK));
        return list;
    }

    public boolean isShowTodayButton() {
        return showTodayButton;
    }

    /**
     * Set whether to show a today button in the CalendarPanel. The value is also passed to the calendar model as its
     * null-allowed flag.
     *
     * @param showTodayButton whether to show today button
     */
    public void setShowTodayButton(boolean showTodayButton) {
        this.showTodayButton = showTodayButton;
        // The model's null-allowed flag follows this setting, so the model must already be set.
        getCalendarModel().setNullAllowed(this.showTodayButton);
    }

    /**
     * Puts the calendar panel's cancel menu into the popup's "popupMenuToCancel" client property.
     *
     * @param popup          the popup.
     * @param popupComponent the popup panel.
     */
    @Override
    public void configurePopup(JidePopup popup, PopupComponent popupComponent) {
        super.configurePopup(popup, popupComponent);
        if (popupComponent instanceof CalendarPanel) {
            popup.putClientProperty("popupMenuToCancel", ((CalendarPanel) popupComponent).getCancelMenu());
        }
    }

    @Override
    public void setLocale(Locale locale) {
        // The item is read before the locale changes and written back afterwards, so the editor
        // formats it again. A null item is left alone.
        Object value = getEditor().getItem();
        super.setLocale(locale);
        if (value != null) {
            getEditor().setItem(value);
        }
        // A non-editable combo shows its value outside the editor, so it is repainted.
        if (!isEditable()) {
            repaint();
        }
    }

    public boolean isShowNoneButton() {
        return showNoneButton;
    }

    /**
     * Returns the selected item, cloned if it is a Calendar or a Date.
     *
     * @return the selected item or its copy.
     */
    @Override
    Object cloneSelectedItem() {
        // Calendar and Date are mutable, so callers receive a clone. A change they make then
        // cannot alter the selection.
        Object value = getSelectedItem();
        if (value instanceof Calendar) {
            value = ((Calendar) value).clone();
        }
        else if (value instanceof Date) {
            value = ((Date) value).clone();
        }
        return value;
    }
}
