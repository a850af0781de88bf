/*
 * Describes text tag cloud files to the format filters by a display name and the default extension
 * "txt".
 */
package com.daltevex.util.file.format;

import com.daltevex.util.fileformat.FormatFileFilter;

/**
 * Text (tag cloud) files.
 */
public class TextTagCloudFilter extends FormatFileFilter {

    public TextTagCloudFilter() {
    }

    public String getDefaultExtension() {
        return "txt";
    }

    public String getName() {
        return "Text (tag cloud)";
    }
}
