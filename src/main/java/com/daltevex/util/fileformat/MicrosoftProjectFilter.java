/*
 * Describes a single-extension format matched by mpp, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class MicrosoftProjectFilter extends FormatFileFilter {

    public MicrosoftProjectFilter() {
    }

    public String getDefaultExtension() {
        return "mpp";
    }

    public String getName() {
        return "Microsoft Project";
    }
}
