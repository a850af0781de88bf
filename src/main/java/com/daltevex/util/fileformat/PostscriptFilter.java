/*
 * Describes a single-extension format matched by ps, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class PostscriptFilter extends FormatFileFilter {

    public PostscriptFilter() {
    }

    public String getDefaultExtension() {
        return "ps";
    }

    public String getName() {
        return "Postscript";
    }
}
