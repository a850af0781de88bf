/*
 * Describes a single-extension format matched by mtm, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class TreeMapFilter extends FormatFileFilter {

    public TreeMapFilter() {
    }

    public String getDefaultExtension() {
        return "mtm";
    }

    public String getName() {
        return "Nordvale TreeMap";
    }
}
