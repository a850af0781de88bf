/*
 * Accepts only Saturdays and Sundays. Its bounds are null, so it adds no minimum or maximum date.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

final class WeekendRange implements CalendarRange {

    public boolean isWithin(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return (day == Calendar.SUNDAY || day == Calendar.SATURDAY);
    }

    public Calendar getMinimum() {
        return null;
    }

    public Calendar getMaximum() {
        return null;
    }
}
