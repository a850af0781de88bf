/*
 * Describes a single-extension format matched by xml, with matching and description logic
 * inherited.
 */
package com.daltevex.util.fileformat;

public class MicrosoftProjectXmlFilter extends FormatFileFilter {

    public MicrosoftProjectXmlFilter() {
    }

    public String getDefaultExtension() {
        return "xml";
    }

    public String getName() {
        return "Microsoft Project Data Interchange";
    }
}
