/*
 * Describes a single-extension format matched by treeml, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class TreeMlFilter extends FormatFileFilter {

    public TreeMlFilter() {
    }

    public String getDefaultExtension() {
        return "treeml";
    }

    public String getName() {
        return "TreeML";
    }
}
