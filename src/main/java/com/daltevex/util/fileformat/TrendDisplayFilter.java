/*
 * Describes a single-extension format matched by mtd, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class TrendDisplayFilter extends FormatFileFilter {

    public TrendDisplayFilter() {
    }

    public String getDefaultExtension() {
        return "mtd";
    }

    public String getName() {
        return "Nordvale TrendDisplay";
    }
}
