/*
 * Describes a single-extension format matched by txt, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class NativeTxtFilter extends FormatFileFilter {

    public NativeTxtFilter() {
    }

    public String getDefaultExtension() {
        return "txt";
    }

    public String getName() {
        return "Nordvale (Tab delimited)";
    }
}
