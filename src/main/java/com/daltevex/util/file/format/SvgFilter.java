/*
 * Describes SVG files to the format filters by a display name and the default extension "svg".
 */
package com.daltevex.util.file.format;

import com.daltevex.util.fileformat.FormatFileFilter;

/**
 * SVG (Scalable Vector Graphics) files.
 */
public class SvgFilter extends FormatFileFilter {

    public SvgFilter() {
    }

    public String getDefaultExtension() {
        return "svg";
    }

    public String getName() {
        return "SVG (Scalable Vector Graphics)";
    }
}
