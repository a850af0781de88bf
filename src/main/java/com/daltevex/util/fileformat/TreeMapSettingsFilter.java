/*
 * Describes a single-extension format matched by mtms, with matching and description logic
 * inherited.
 */
package com.daltevex.util.fileformat;

public class TreeMapSettingsFilter extends FormatFileFilter {

    public TreeMapSettingsFilter() {
    }

    public String getDefaultExtension() {
        return "mtms";
    }

    public String getName() {
        return "Nordvale TreeMap Settings";
    }
}
