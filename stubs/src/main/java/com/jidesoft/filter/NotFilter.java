// Stand-in for JIDE's closed NotFilter (not served by any registry): filters out what the wrapped filter keeps, and the reverse.
package com.jidesoft.filter;

public class NotFilter extends AbstractFilter {
    private final Filter filter;

    public NotFilter(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public boolean matches(Object o) {
        return !filter.matches(o);
    }
}
