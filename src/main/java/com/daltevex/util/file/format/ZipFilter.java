/*
 * Describes ZIP archives to the format filters by a display name and the default extension "zip".
 */
package com.daltevex.util.file.format;

import com.daltevex.util.fileformat.FormatFileFilter;

/**
 * ZIP archive files.
 */
public class ZipFilter extends FormatFileFilter {

    public ZipFilter() {
    }

    public String getDefaultExtension() {
        return "zip";
    }

    public String getName() {
        return "ZIP archive";
    }
}
