package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * <code>CalendarModel</code> is the model interface of {@link CalendarPanel} and {@link DateComboBox}. It tells which
 * dates are in range, disabled or selectable and provides the date format, the time zone and the calendar.
 *
 * @see CalendarPanel
 * @see DateComboBox
 */
public interface CalendarModel {

    /**
     * Gets the minimum date allowed to be set. If null is returned, then we assume it's unlimited.
     *
     * @return the minimum date. The return can be null which means it is unlimited.
     *
     * @see #getMaximum()
     */
    Calendar getMinimum();

    /**
     * Returns the maximum date. If null is returned, then we assume it's unlimited.
     *
     * @return the maximum date. The return can be null which means it is unlimited.
     */
    Calendar getMaximum();

    /**
     * Gets whether the calendar is in the range of earliest selectable date and latest selectable date
     *
     * @return the date is in the range of minimum and maximum.
     */
    boolean isInRange(Calendar item);

    /**
     * Gets whether the date is disabled.
     *
     * @return true if the date is disabled.
     */
    boolean isDisabled(Calendar item);

    /**
     * Gets whether the calendar is today.
     *
     * @return the date is today when the return is true. Otherwise it is false.
     */
    boolean isToday(Calendar item);

    /**
     * Gets whether the date is selectable.
     *
     * @return true if the date is selectable.
     */
    boolean isSelectable(Calendar item);

    /**
     * Gets the date format pattern used by the model.
     *
     * @return the date pattern.
     *
     * @see DateFormat
     */
    String getPattern();

    /**
     * Sets the format pattern used by the model.
     *
     * @param pattern the pattern.
     *
     * @see DateFormat
     */
    void setPattern(String pattern);

    /**
     * Gets the TimeZone used by the model.
     *
     * @return the TimeZone
     *
     * @see java.util.TimeZone
     * @see Calendar#getTimeZone()
     */
    TimeZone getTimeZone();


    /**
     * DateComboBox treats a null format as a signal to convert text through ConverterRegistry. It
     * also falls back to the converter when parsing fails.
     */
    DateFormat getDateFormat();

    /**
     * DateComboBox registers itself here when it is given this model. It is removed again when it
     * switches to another model.
     */
    void addCalendarListener(CalendarListener listener);

    /**
     * Called on the previous model when DateComboBox switches models. A null model gets no call.
     */
    void removeCalendarListener(CalendarListener listener);

    /**
     * Gets the calendar used by the model.
     *
     * @return the calendar used by the model.
     */
    Calendar getCalendar();

    /**
     * Gets whether the "today" button is visible.
     *
     * @return true if the "today" button visible.
     */
    boolean isTodayVisible();

    /**
     * Sets whether null is allowed.
     *
     * @param allowNull true to allow null.
     */
    void setNullAllowed(boolean allowNull);
}
