/*
 * Describes a single-extension format matched by emf, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class EmfFilter extends FormatFileFilter {

    public EmfFilter() {
    }

    public String getDefaultExtension() {
        return "emf";
    }

    public String getName() {
        return "EMF (Enhanced Metafile)";
    }
}
