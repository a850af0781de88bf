/*
 * Describes a format with three accepted extensions, where the first array entry also serves as
 * the default extension.
 */
package com.daltevex.util.fileformat;

public class MsExcelFilter extends FormatFileFilter {
    /**
     * Index 0 is returned as the default, and the order sets the description, e.g.
     * (*.xls;*.xlsx;*.xlsm).
     */
    private String[] excelExtensions = new String[]{"xls", "xlsx", "xlsm"};

    public MsExcelFilter() {
    }

    public String getDefaultExtension() {
        return excelExtensions[0];
    }

    @Override
    public String[] getExtensions() {
        return excelExtensions;
    }

    public String getName() {
        return "Microsoft Excel Workbook";
    }
}
