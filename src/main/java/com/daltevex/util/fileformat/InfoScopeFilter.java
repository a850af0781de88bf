/*
 * Describes a single-extension format matched by mis, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class InfoScopeFilter extends FormatFileFilter {

    public InfoScopeFilter() {
    }

    public String getDefaultExtension() {
        return "mis";
    }

    public String getName() {
        return "Nordvale InfoScope";
    }
}
