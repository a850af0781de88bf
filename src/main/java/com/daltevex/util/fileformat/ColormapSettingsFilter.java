/*
 * Describes a single-extension format whose only accepted extension is mcms; all matching logic is
 * inherited.
 */
package com.daltevex.util.fileformat;

public class ColormapSettingsFilter extends FormatFileFilter {

    public ColormapSettingsFilter() {
    }

    public String getDefaultExtension() {
        return "mcms";
    }

    public String getName() {
        return "Nordvale Colormap Settings";
    }
}
