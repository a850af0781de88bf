// Stand-in for the static guard-flag holder that the filter code tests (FilterFlags.bypass): a plain shared boolean, false unless set.
package com.jidesoft.filter;

public class FilterFlags {
    public static boolean bypass;
}
