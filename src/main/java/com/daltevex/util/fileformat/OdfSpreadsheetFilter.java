/*
 * Describes a single-extension format matched by ods, whose name comes from the parent's
 * buildDescription.
 */
package com.daltevex.util.fileformat;

public class OdfSpreadsheetFilter extends FormatFileFilter {

    public OdfSpreadsheetFilter() {
    }

    public String getDefaultExtension() {
        return "ods";
    }

    public String getName() {
        return buildDescription("ODF Spreadsheet");
    }
}
