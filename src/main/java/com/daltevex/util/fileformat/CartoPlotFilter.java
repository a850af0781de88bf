/*
 * Declares a single-extension format, matched by mcp, with matching and description inherited from
 * the parent.
 */
package com.daltevex.util.fileformat;

public class CartoPlotFilter extends FormatFileFilter {

    public CartoPlotFilter() {
    }

    public String getDefaultExtension() {
        return "mcp";
    }

    public String getName() {
        return "Nordvale CartoPlot";
    }
}
