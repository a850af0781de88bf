// Stand-in for JIDE's future-days calendar range: the days after today.
package com.jidesoft.combobox;

import java.util.Calendar;

final class FutureDaysRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) > today.get(Calendar.YEAR)
                || (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR));
    }

    public Calendar getMaximum() {
        return null;
    }

    public Calendar getMinimum() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        return start;
    }
}
