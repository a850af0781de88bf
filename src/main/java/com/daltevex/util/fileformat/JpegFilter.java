/*
 * Describes a single-extension format matched by jpg, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class JpegFilter extends FormatFileFilter {

    public JpegFilter() {
    }

    public String getDefaultExtension() {
        return "jpg";
    }

    public String getName() {
        return "JPEG";
    }

}
