/*
 * Describes a single-extension format matched by mhd, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class HighDFilter extends FormatFileFilter {

    public HighDFilter() {
    }

    public String getDefaultExtension() {
        return "mhd";
    }

    public String getName() {
        return "Nordvale High-D";
    }
}
