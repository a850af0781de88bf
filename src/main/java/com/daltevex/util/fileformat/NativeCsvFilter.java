/*
 * Describes a single-extension format matched by csv, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class NativeCsvFilter extends FormatFileFilter {

    public NativeCsvFilter() {
    }

    public String getDefaultExtension() {
        return "csv";
    }

    public String getName() {
        return "Nordvale (Comma delimited)";
    }
}
