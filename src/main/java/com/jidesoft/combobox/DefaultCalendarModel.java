/*
 * Decides which dates a calendar picker may select. It combines fixed minimum and maximum dates,
 * ranges that can narrow those bounds, a set of excluded days, and a per-date test for each range.
 * getMinimum and getMaximum merge the fixed bounds with the ranges' own bounds. The first range
 * query caches their results, and the isInRange family compares a date against that cache to the
 * second, day, month or year. isSelectable runs the bound check, then the exclusion lookup, then
 * every range's isWithin, in that order.
 */
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.event.EventListenerList;

/**
 * Default {@link com.jidesoft.combobox.CalendarModel}. It contains
 * minimum date and maximum date and it also manages the excluded dates and
 * the date ranges a selectable date has to be within.
 * <p/>
 * It also has several predefined ranges.
 */
public class DefaultCalendarModel implements CalendarModel {
    /**
     * Holds the CalendarListener entries; addCalendarListener keeps each instance at most once.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Builds the keys for excludedDates from a date's SHORT text in the default locale and time
     * zone. The text has no time part, so two times on the same day share one key.
     */
    private final DateFormat displayFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Maps formatted day strings to values; only the keys are read, by isSelectable.
     */
    private Map excludedDates = new HashMap();
    /**
     * A date is selectable only if every range here accepts it. Ranges with non-null bounds also
     * tighten getMinimum and getMaximum.
     */
    private List<CalendarRange> ranges = new ArrayList<CalendarRange>();

    /**
     * Bounds that updateCachedRange computes on first use and reuses afterwards while they are
     * non-null.
     */
    private Calendar cachedMinDate;
    private Calendar cachedMaxDate;
    private String name;
    private DateFormat dateFormat;
    /**
     * Read by isTodayVisible and written by setNullAllowed. When true, isSelectable checks the
     * bounds to the second instead of to the day.
     */
    private boolean enabled = false;

    public DefaultCalendarModel() {
        this(null, null);
    }

    /**
     * Either bound may be null, which means no limit on that side.
     */
    public DefaultCalendarModel(Calendar minDate, Calendar maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public final static CalendarRange NOT_SUNDAY = new SundayExcludedRange();
    public final static CalendarRange THIS_WEEK = new CurrentWeekRange();
    public final static CalendarRange THIS_MONTH = new CurrentMonthRange();
    public final static CalendarRange AFTER_TODAY = new AfterTodayRange();
    public final static CalendarRange WEEKEND = new WeekendRange();
    public final static CalendarRange PAST_DAYS = new PastDaysRange();
    public final static CalendarRange FUTURE_DAYS = new FutureDaysRange();
    public final static CalendarRange TODAY_ONLY = new TodayOnlyRange();

    /**
     * Returns the earliest non-null range minimum by day. It returns null when the list is empty
     * or every range gives null, and on a tie the first one found stays.
     */
    private Calendar findMinStart() {
        Calendar min = null;
        for (CalendarRange range : ranges) {
            final Calendar start = range.getMinimum();
            if (start != null) {
                if (min != null) {
                    if (compareDays(start, min) == -1) {
                        min = start;
                    }
                }
                else {
                    min = start;
                }
            }
        }
        return min;
    }

    /**
     * Returns the latest non-null range maximum by day, or null when there is none. Time of day is
     * ignored, so ends on the same date tie and the first one found stays.
     */
    private Calendar findMaxEnd() {
        Calendar max = null;
        for (CalendarRange range : ranges) {
            final Calendar end = range.getMaximum();
            if (end != null) {
                if (max != null) {
                    if (compareDays(max, end) == -1) {
                        max = end;
                    }
                }
                else {
                    max = end;
                }
            }
        }
        return max;
    }

    /**
     * A range minimum wins only when it falls on a later day than minDate; otherwise the result is
     * a copy of minDate. With minDate null the result is null even if a range supplies a minimum.
     * Example: minDate on March 1 with a range starting April 1 gives April 1, while minDate on
     * May 1 gives May 1.
     */
    public Calendar getMinimum() {
        Calendar min = findMinStart();
        if (min != null && minDate != null) {
            if (compareDays(min, minDate) == 1) {
                return (Calendar) min.clone();
            }
            else {
                min = minDate;
            }
        }
        else {
            min = minDate;
        }
        if (min != null) {
            // Returns a clone, so a caller who changes the result leaves minDate as it is.
            return (Calendar) minDate.clone();
        }
        else {
            return null;
        }
    }

    /**
     * Mirrors getMinimum: a range maximum wins only when it falls on an earlier day than maxDate.
     * With maxDate null the result is null.
     */
    public Calendar getMaximum() {
        Calendar max = findMaxEnd();
        if (max != null && maxDate != null) {
            if (compareDays(max, maxDate) == -1) {
                return (Calendar) max.clone();
            }
            else {
                max = maxDate;
            }
        }
        else {
            max = maxDate;
        }
        if (max != null) {
            return (Calendar) maxDate.clone();
        }
        else {
            return null;
        }
    }

    /**
     * Orders two calendars by year, month and date only, returning -1, 0 or 1.
     */
    private static int compareDays(Calendar c1, Calendar c2) {
        return compareFields(c1, c2, Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares fields from year down to second and returns 0 as soon as the given field is equal.
     * Milliseconds are never compared, and each calendar's fields are read in its own time zone.
     * Example with Calendar.MONTH: March 31 against March 1 of one year gives 0, while with
     * DAY_OF_MONTH it gives 1.
     */
    private static int compareFields(Calendar c1, Calendar c2, int field) {
        if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
            return 1;
        }
        else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
            return -1;
        }
        else if (field == Calendar.YEAR) {
            return 0;
        }
        if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
            return 1;
        }
        else if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
            return -1;
        }
        else if (field == Calendar.MONTH) {
            return 0;
        }
        // Calendar.DATE equals Calendar.DAY_OF_MONTH, so a call from compareDays stops at this
        // step.
        if (c1.get(Calendar.DATE) > c2.get(Calendar.DATE)) {
            return 1;
        }
        else if (c1.get(Calendar.DATE) < c2.get(Calendar.DATE)) {
            return -1;
        }
        else if (field == Calendar.DATE) {
            return 0;
        }
        if (c1.get(Calendar.HOUR_OF_DAY) > c2.get(Calendar.HOUR_OF_DAY)) {
            return 1;
        }
        else if (c1.get(Calendar.HOUR_OF_DAY) < c2.get(Calendar.HOUR_OF_DAY)) {
            return -1;
        }
        else if (field == Calendar.HOUR_OF_DAY) {
            return 0;
        }
        if (c1.get(Calendar.MINUTE) > c2.get(Calendar.MINUTE)) {
            return 1;
        }
        else if (c1.get(Calendar.MINUTE) < c2.get(Calendar.MINUTE)) {
            return -1;
        }
        else if (field == Calendar.MINUTE) {
            return 0;
        }
        if (c1.get(Calendar.SECOND) > c2.get(Calendar.SECOND)) {
            return 1;
        }
        else if (c1.get(Calendar.SECOND) < c2.get(Calendar.SECOND)) {
            return -1;
        }

        return 0;
    }

    /**
     * Fills each bound only while it is null. A bound that resolves to null is recomputed on every
     * query, while a non-null one is kept.
     */
    private void updateCachedRange() {
        if (cachedMinDate == null)
            cachedMinDate = getMinimum();
        if (cachedMaxDate == null)
            cachedMaxDate = getMaximum();
    }

    /**
     * Check if a calendar is in the range by second.
     *
     * @param calendar the calendar
     * @return true if is in range
     */
    public boolean isInRangeBySecond(Calendar calendar) {
        if (calendar == null)
            return false;
        updateCachedRange();
        // A null bound means no limit on that side. The date fails only when it lies strictly
        // before the minimum or after the maximum, so both ends are inclusive to the second.
        return (cachedMinDate == null || !(cachedMinDate != null && compareFields(cachedMinDate, calendar, Calendar.SECOND) == 1)) && (cachedMaxDate == null || !(cachedMaxDate != null && compareFields(calendar, cachedMaxDate, Calendar.SECOND) == 1));
    }

    /**
     * Check if a calendar is in the range by day. This is different from {@link #isInRangeBySecond(java.util.Calendar)} in which the range comparison is down to second.
     *
     * @param calendar the calendar
     * @return true if is in range
     */
    public boolean isInRange(Calendar calendar) {
        if (calendar == null)
            return false;
        updateCachedRange();
        // Uses the same inclusive check by day. Example: with a cached minimum at 15:00 on some
        // day, 09:00 that day still passes here, though isInRangeBySecond rejects it.
        return (cachedMinDate == null || !(cachedMinDate != null && compareDays(cachedMinDate, calendar) == 1)) && (cachedMaxDate == null || !(cachedMaxDate != null && compareDays(calendar, cachedMaxDate) == 1));
    }

    /**
     * Checks if a calendar is in the range by month.
     *
     * @param calendar the calendar
     * @return true if is in range
     */
    public boolean isDisabled(Calendar calendar) {
        if (calendar == null)
            return false;
        updateCachedRange();
        // Returns true when the date's year and month lie within the cached bounds, inclusive; the
        // day is ignored.
        return (cachedMinDate == null || !(cachedMinDate != null && compareFields(cachedMinDate, calendar, Calendar.MONTH) == 1)) && (cachedMaxDate == null || !(cachedMaxDate != null && compareFields(calendar, cachedMaxDate, Calendar.MONTH) == 1));
    }

    /**
     * Checks if a calendar is in the range by year.
     *
     * @param calendar the calendar
     * @return true if is in range
     */
    public boolean isToday(Calendar calendar) {
        if (calendar == null)
            return false;
        updateCachedRange();
        // Returns true when the date's year lies within the cached bounds, inclusive.
        return (cachedMinDate == null || !(cachedMinDate != null && compareFields(cachedMinDate, calendar, Calendar.YEAR) == 1)) && (cachedMaxDate == null || !(cachedMaxDate != null && compareFields(calendar, cachedMaxDate, Calendar.YEAR) == 1));
    }

    /**
     * A null date counts as selectable. Otherwise the bound check runs first, then the
     * excluded-day lookup, then each range, and the first failure returns false.
     */
    public boolean isSelectable(Calendar calendar) {
        if (calendar == null) {
            return true;
        }

        // The flag set by setNullAllowed chooses second or day precision for the bound check.
        if (isTodayVisible()) {
            if (!isInRangeBySecond(calendar))
                return false;
        }
        else {
            if (!isInRange(calendar))
                return false;
        }

        // Matches by the formatted day text, not by the Calendar object, so any time on an
        // excluded day is rejected.
        if (excludedDates.containsKey(displayFormat.format(calendar.getTime())))
            return false;

        // every range has to accept the date
        for (CalendarRange range : ranges) {
            if (!range.isWithin(calendar)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The pattern is stored in name; nothing here applies it to dateFormat.
     */
    public String getPattern() {
        return name;
    }

    public void setPattern(String pattern) {
        name = pattern;
    }

    /**
     * Falls back to the JVM default zone when no date format is set.
     */
    public TimeZone getTimeZone() {
        DateFormat dateFormat = getDateFormat();

        if (dateFormat == null) {
            return TimeZone.getDefault();
        }

        return getDateFormat().getTimeZone();
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Builds a new calendar for the current moment, in the date format's zone or in the default
     * zone when there is no format.
     */
    public Calendar getCalendar() {
        DateFormat dateFormat = getDateFormat();

        if (dateFormat == null) {
            return Calendar.getInstance();
        }

        return Calendar.getInstance(getDateFormat().getTimeZone());
    }

    /**
     * Skips a listener that is already registered, compared by identity, so the same instance is
     * held only once.
     */
    public void addCalendarListener(CalendarListener calendarListener) {
        for (CalendarListener listener : getRangeListeners()) {
            if (listener == calendarListener) {
                return;
            }
        }
        listenerList.add(CalendarListener.class, calendarListener);
    }

    public void removeCalendarListener(CalendarListener calendarListener) {
        listenerList.remove(CalendarListener.class, calendarListener);
    }

    public CalendarListener[] getRangeListeners() {
        return listenerList.getListeners(CalendarListener.class);
    }

    public boolean isTodayVisible() {
        return enabled;
    }

    /**
     * Sets the same flag that isTodayVisible returns and isSelectable reads.
     */
    public void setNullAllowed(boolean allowed) {
        enabled = allowed;
    }
}
