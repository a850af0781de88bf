/*
 * Describes a single-extension format matched by mpx, with matching and description logic
 * inherited.
 */
package com.daltevex.util.fileformat;

public class MicrosoftProjectMpxFilter extends FormatFileFilter {

    public MicrosoftProjectMpxFilter() {
    }

    public String getDefaultExtension() {
        return "mpx";
    }

    public String getName() {
        return "Microsoft Project Exchange";
    }
}
