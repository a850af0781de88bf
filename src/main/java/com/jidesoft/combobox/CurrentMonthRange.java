/*
 * Accepts any date in today's month and year. Its bounds are the month's first and last day at the
 * current time of day, and today is read anew on each call.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

final class CurrentMonthRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    public Calendar getMaximum() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        return end;
    }

    public Calendar getMinimum() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMinimum(Calendar.DAY_OF_MONTH));
        return end;
    }
}
