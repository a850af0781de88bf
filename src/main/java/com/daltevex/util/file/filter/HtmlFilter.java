/*
 * Describes HTML files to the format filters: "html" is the default extension, and both "html" and
 * "htm" are accepted.
 */
package com.daltevex.util.file.filter;

import com.daltevex.util.fileformat.FormatFileFilter;

/**
 * HTML (Web page) files.
 */
public class HtmlFilter extends FormatFileFilter {

    public HtmlFilter() {
    }

    public String getDefaultExtension() {
        return "html";
    }

    @Override
    public String[] getExtensions() {
        return new String[]{"html", "htm"};
    }

    public String getName() {
        return "HTML (Web page)";
    }
}
