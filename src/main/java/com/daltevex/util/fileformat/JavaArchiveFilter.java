/*
 * Describes archive files under two extensions, with jar first as the default, and redefines
 * equality by exact class.
 */
package com.daltevex.util.fileformat;

public class JavaArchiveFilter extends FormatFileFilter {

    /**
     * Index 0 is the default extension, and the order is also used in the description.
     */
    private String[] archiveExtensions = new String[] {"jar", "war"};

    public JavaArchiveFilter() {
    }

    public String getDefaultExtension() {
        return archiveExtensions[0];
    }

    @Override
    public String[] getExtensions() {
        return archiveExtensions;
    }

    public String getName() {
        return "Java Archive";
    }

    @Override
    public boolean equals(Object o) {
        // Every instance of exactly this class equals every other, which agrees with the
        // class-based hashCode inherited from the parent.
        if (o == null || !getClass().equals(o.getClass())) {
            return false;
        }
        return true;
    }
}
