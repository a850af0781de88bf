/*
 * Describes a format with two accepted extensions, where the first array entry also serves as the
 * default extension.
 */
package com.daltevex.util.fileformat;

public class MsAccessFilter extends FormatFileFilter {
    /**
     * Index 0 is returned as the default and is listed first in the description.
     */
    private String[] accessExtensions = new String[]{"mdb", "accdb"};

    public MsAccessFilter() {
    }

    public String getDefaultExtension() {
        return accessExtensions[0];
    }

    @Override
    public String[] getExtensions() {
        return accessExtensions;
    }

    public String getName() {
        return "Microsoft Access";
    }
}
