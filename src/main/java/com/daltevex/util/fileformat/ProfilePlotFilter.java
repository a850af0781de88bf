/*
 * Describes a single-extension format matched by mpc, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class ProfilePlotFilter extends FormatFileFilter {

    public ProfilePlotFilter() {
    }

    public String getDefaultExtension() {
        return "mpc";
    }

    public String getName() {
        return "Nordvale ProfilePlot";
    }
}
