/*
 * Describes RTF tag cloud files to the format filters by a display name and the default extension
 * "rtf".
 */
package com.daltevex.util.file.format;

import com.daltevex.util.fileformat.FormatFileFilter;

/**
 * RTF (tag cloud) files.
 */
public class RtfTagCloudFilter extends FormatFileFilter {

    public RtfTagCloudFilter() {
    }

    public String getDefaultExtension() {
        return "rtf";
    }

    public String getName() {
        return "RTF (tag cloud)";
    }
}
