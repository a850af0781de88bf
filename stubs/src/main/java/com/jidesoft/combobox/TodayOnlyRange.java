// Stand-in for JIDE's today-only calendar range: just today.
package com.jidesoft.combobox;

import java.util.Calendar;

final class TodayOnlyRange implements CalendarRange {
    public boolean isWithin(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public Calendar getMaximum() {
        return Calendar.getInstance();
    }

    public Calendar getMinimum() {
        return Calendar.getInstance();
    }
}
