/*
 * Describes a single-extension format matched by gif, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class GifFilter extends FormatFileFilter {

    public GifFilter() {
    }

    public String getDefaultExtension() {
        return "gif";
    }

    public String getName() {
        return "Compuserve GIF";
    }
}
