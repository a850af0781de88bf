/*
 * Accepts every weekday but Sunday. Its bounds are null, so it never narrows a model's minimum or
 * maximum.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

/**
 * Accepts every day but Sunday.
 */
final class SundayExcludedRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SUNDAY;
    }

    public Calendar getMinimum() {
        return null;
    }

    public Calendar getMaximum() {
        return null;
    }
}
