package com.jidesoft.combobox;

import java.util.Date;
import java.util.TimeZone;

/**
 * This interface defines a model used for selecting a range of continuous or discontinuous dates.
 */
public interface DateRangeModel extends Cloneable {

    /**
     * Set the selected range to the specified date range. The first parameter specifies the first date included in the
     * range. The second parameter specifies the last date included in the range. The order of dates in the
     * parameters has no effect.
     * <p/>
     * It will clear the list of dates first. Calling this method it equivalent to calling clearDates() first, then
     * addRange(date1, date2).
     *
     * @param date1 one of the end.
     * @param date2 the other end.
     */
    void setRange(Date date1, Date date2);

    /**
     * Add the the specified date range to the group of dates already selected. The two parameters specify the inclusive
     * ends of the date range.
     *
     * @param date1 one of the end.
     * @param date2 the other end.
     */
    void addRange(Date date1, Date date2);

    /**
     * Remove the specified date range to the group of dates already selected. The two parameters specify the inclusive
     * ends of the date range.
     *
     * @param date1 one of the end.
     * @param date2 the other end.
     */
    void removeRange(Date date1, Date date2);

    /**
     * Check whether this calendar is contained by this model.
     *
     * @param value calendar to be checked
     * @return true if this calendar is included, otherwise false.
     */
    boolean containsDate(Date value);

    /**
     * Gets the first date selected.
     *
     * @return the first date selected.
     */
    Date getFirstDate();

    /**
     * Clears selected dates.
     */
    void clearDates();

    /**
     * Sets the lenient property.
     *
     * @param lenient if it is lenient or not.
     */
    void setLenient(boolean lenient);

    /**
     * Gets the selected date range size.
     *
     * @return selected date range size.
     */
    int getSize();

    /**
     * Adds the calendar listener.
     *
     * @param listener the given calendar listener.
     */
    void addCalendarEventListener(CalendarEventListener listener);

    /**
     * Gets the last date selected.
     *
     * @return the last date selected.
     */
    Date getLastDate();

    /**
     * If the calendar is already selected, remove it from the range. Otherwise, add this data into our selected range.
     *
     * @param calendar the calendar to be toggled.
     */
    void toggleDate(Date calendar);

    /**
     * Gets all the selected dates.
     *
     * @return dates covered by the range used by the model.
     */
    Date[] getDates();

    /**
     * Sets the timezone of the model by which the calendar used internally by the model will be configured with.
     *
     * @param timeZone the timezone.
     */
    void setTimeZone(TimeZone timeZone);

    /**
     * Clones the model.
     *
     * @return a cloned model.
     * @throws CloneNotSupportedException if the model implementation doesn't support clone.
     */
    Object clone() throws CloneNotSupportedException;
}
