/*
 * Describes comma-delimited files and accepts both plain and gzip-suffixed names by overriding the
 * extension list.
 */
package com.daltevex.util.fileformat;

public class CsvFilter extends FormatFileFilter {
    /**
     * Index 0 is the default extension, and the array order is also the order shown in the built
     * description.
     */
    private static String[] csvExtensions = new String[] {"csv", "csv.gz"};

    public CsvFilter() {
    }

    public String getDefaultExtension() {
        return csvExtensions[0];
    }

    @Override
    public String[] getExtensions() {
        return csvExtensions;
    }

    public String getName() {
        return "CSV (Comma delimited)";
    }
}
