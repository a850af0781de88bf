/*
 * Describes a single-extension format matched by geojson, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class GeoJsonFilter extends FormatFileFilter {

    public GeoJsonFilter() {
    }

    public String getDefaultExtension() {
        return "geojson";
    }

    public String getName() {
        return "GeoJSON";
    }
}
