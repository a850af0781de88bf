/*
 * Describes a format matched only by the zip extension, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class LipperDataFeedFilter extends FormatFileFilter {

    public LipperDataFeedFilter() {
    }

    public String getDefaultExtension() {
        return "zip";
    }

    public String getName() {
        return "Lipper Data Feed";
    }
}
