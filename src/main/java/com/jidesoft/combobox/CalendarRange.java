package com.jidesoft.combobox;

import java.util.Calendar;

/**
 * CalendarRange defines a range for calendar selection.
 * <p/>
 * If null is returned by {@link #getMinimum()} or {@link #getMaximum()}, then we assume that end is unlimited.
 *
 * @see #getMinimum()
 * @see #getMaximum()
 */
public interface CalendarRange {

    /**
     * Gets whether the calendar is within this range.
     *
     * @param calendar the calendar to check.
     * @return the date is within the range when the return is true. Otherwise it is false.
     */
    boolean isWithin(Calendar calendar);

    /**
     * Returns the minimum. If null is returned, then we assume it's unlimited.
     *
     * @return the minimum date.
     */
    Calendar getMinimum();

    /**
     * Returns the maximum date. If null is returned, then we assume it's unlimited.
     *
     * @return the maximum date. The return can be null which means it is unlimited.
     */
    Calendar getMaximum();
}
