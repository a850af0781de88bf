/*
 * Describes a single-extension format matched by tm3, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class HcilTm3Filter extends FormatFileFilter {

    public HcilTm3Filter() {
    }

    public String getDefaultExtension() {
        return "tm3";
    }

    public String getName() {
        return "HCIL TM3";
    }
}
