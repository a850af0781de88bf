/*
 * Describes PDF files to the format filters by a display name and the default extension "pdf".
 */
package com.daltevex.util.file.format;

import com.daltevex.util.fileformat.FormatFileFilter;

/**
 * PDF (Portable Document Format) files.
 */
public class PdfFilter extends FormatFileFilter {

    public PdfFilter() {
    }

    public String getDefaultExtension() {
        return "pdf";
    }

    public String getName() {
        return "PDF (Portable Document Format)";
    }
}
