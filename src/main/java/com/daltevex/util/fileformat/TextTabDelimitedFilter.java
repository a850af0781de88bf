/*
 * Describes tab-delimited text under six extensions, with txt as the default, and compares equal
 * to any other instance of the same class.
 */
package com.daltevex.util.fileformat;

public class TextTabDelimitedFilter extends FormatFileFilter {
    /**
     * Static and shared by all instances; getExtensions returns this array itself, and index 0
     * gives the default extension.
     */
    private static String[] textExtensions = new String[] {"txt", "tsv", "tab", "raw", "txt.gz", "tsv.gz"};

    public TextTabDelimitedFilter() {
    }

    public String getDefaultExtension() {
        return textExtensions[0];
    }

    @Override
    public String[] getExtensions() {
        return textExtensions;
    }

    public String getName() {
        return "Text (Tab delimited)";
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the exact class, which matches the inherited class-based
        // hashCode.
        if (o == null || !getClass().equals(o.getClass())) {
            return false;
        }
        return true;
    }
}
