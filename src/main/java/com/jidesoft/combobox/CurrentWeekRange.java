/*
 * Accepts dates in the current week. It matches both the week number and the week-based year, so a
 * week that spans New Year still matches. Its bounds are the week's first and last weekday.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

final class CurrentWeekRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR) && calendar.getWeekYear() == today.getWeekYear();
    }

    public Calendar getMaximum() {
        Calendar end = Calendar.getInstance();
        // Gives the day before the first day of the week. With Sunday (1) first, (1+5)%7+1 = 7,
        // which is Saturday. With Monday (2) first, 7%7+1 = 1, which is Sunday.
        end.set(Calendar.DAY_OF_WEEK, (end.getFirstDayOfWeek() + 5) % 7 + 1);
        return end;
    }

    public Calendar getMinimum() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_WEEK, end.getFirstDayOfWeek());
        return end;
    }
}
