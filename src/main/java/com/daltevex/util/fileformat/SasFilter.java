/*
 * Describes a single-extension format matched by sas7bdat, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class SasFilter extends FormatFileFilter {

    public SasFilter() {
    }

    public String getDefaultExtension() {
        return "sas7bdat";
    }

    public String getName() {
        return "SAS";
    }
}
