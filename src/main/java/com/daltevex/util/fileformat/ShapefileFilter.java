/*
 * Describes a format with the single extension shp; the second constructor lets callers choose
 * whether directories pass accept(File).
 */
package com.daltevex.util.fileformat;

public class ShapefileFilter extends FormatFileFilter {

    public ShapefileFilter() {
    }

    public ShapefileFilter(boolean acceptDirectories) {
        super(acceptDirectories);
    }

    public String getDefaultExtension() {
        return "shp";
    }

    public String getName() {
        return "ESRI Shapefile";
    }

}
