/*
 * Describes a single-extension format matched by tiff, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class TiffFilter extends FormatFileFilter {

    public TiffFilter() {
    }

    public String getDefaultExtension() {
        return "tiff";
    }

    public String getName() {
        return "TIFF (Tagged Image File Format)";
    }
}
