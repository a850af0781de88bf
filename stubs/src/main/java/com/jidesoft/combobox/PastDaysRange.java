// Stand-in for JIDE's past-days calendar range: the days before today.
package com.jidesoft.combobox;

import java.util.Calendar;

final class PastDaysRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                || (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR));
    }

    public Calendar getMaximum() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -1);
        return end;
    }

    public Calendar getMinimum() {
        return null;
    }
}
