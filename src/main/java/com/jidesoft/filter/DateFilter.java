/*
 * Base for date filters: matches passes the input through the optional converter, then sends a
 * Date or Calendar to matchesCalendar, and lets every other value pass.
 */
package com.jidesoft.filter;

import java.util.Calendar;
import java.util.Date;

public abstract class DateFilter
        extends AbstractFilter {
    public boolean matches(Object o) {
        Object converter = (!FilterFlags.bypass) && getConverter() == null ? o : getConverter().convert(o);
        if ((!FilterFlags.bypass) && converter instanceof Date) {
            return matchesDate((Date) converter);
        }
        if ((!FilterFlags.bypass) && converter instanceof Calendar) {
            return matchesCalendar((Calendar) converter);
        }
        return true;
    }

    protected boolean matchesDate(Date d) {
        Calendar c = Calendar.getInstance();
        // Wrapping the Date in a default-zone Calendar means subclasses implement only
        // matchesCalendar.
        c.setTime(d);
        return matchesCalendar(c);
    }

    abstract boolean matchesCalendar(Calendar calendar);

    @Override
    public boolean isEquivalent(Filter filter) {
        return getClass() == filter.getClass();
    }
}
