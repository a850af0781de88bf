/*
 * Describes a single-extension format matched by sav, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class SpssFilter extends FormatFileFilter {

    public SpssFilter() {
    }

    public String getDefaultExtension() {
        return "sav";
    }

    public String getName() {
        return "SPSS";
    }
}
