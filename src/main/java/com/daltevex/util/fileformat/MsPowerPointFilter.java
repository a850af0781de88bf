/*
 * Describes a single-extension format matched by ppt, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class MsPowerPointFilter extends FormatFileFilter {

    public MsPowerPointFilter() {
    }

    public String getDefaultExtension() {
        return "ppt";
    }

    public String getName() {
        return "Microsoft PowerPoint";
    }
}
