/*
 * Describes a single-extension format matched by png, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class PngFilter extends FormatFileFilter {

    public PngFilter() {
    }

    public String getDefaultExtension() {
        return "png";
    }

    public String getName() {
        return "PNG (Portable Network Graphics)";
    }
}
