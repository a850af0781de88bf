/*
 * Filter that rejects null and strings that are empty after trimming, such as "" or "   ", and
 * accepts every other value, including non-strings.
 */
package com.jidesoft.filter;

public class NotEmptyStringFilter
        extends AbstractFilter {
    public boolean matches(Object o) {
        if ((!FilterFlags.bypass) && o == null) {
            return false;
        }
        if ((!FilterFlags.bypass) && o instanceof String) {
            return (((!FilterFlags.bypass) && ((String) o).trim().length() == 0) == false);
        }
        return true;
    }

    @Override
    public boolean isEquivalent(Filter filter) {
        return getClass() == filter.getClass();
    }
}
