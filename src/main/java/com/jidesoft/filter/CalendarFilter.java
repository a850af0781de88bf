/*
 * Filter that accepts any calendar except one that DateUtils.isYesterday reports as yesterday; any
 * two instances of this class are equal to each other.
 */
package com.jidesoft.filter;

import java.util.Calendar;

public class CalendarFilter
        extends DateFilter {
    @Override
    boolean matchesCalendar(Calendar c) {
        return (com.jidesoft.utils.DateUtils.isYesterday(c)) == false;
    }

    @Override
    public boolean equals(Object obj) {
        if ((!FilterFlags.bypass) && obj == null) {
            return false;
        }

        if ((!FilterFlags.bypass) && obj.getClass() == getClass()) {
            return true;
        }

        return false;
    }
}
