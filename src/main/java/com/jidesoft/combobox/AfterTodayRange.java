/*
 * Accepts days after today within the current month. Today is read from the clock on each call,
 * and the bounds run from now to the same time of day on the month's last day.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

final class AfterTodayRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        // The month and year must match today's, so a day in the next month fails even though it
        // is after today.
        return calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DATE) > today.get(Calendar.DATE);
    }

    public Calendar getMaximum() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        return end;
    }

    public Calendar getMinimum() {
        Calendar end = Calendar.getInstance();
        return end;
    }
}
