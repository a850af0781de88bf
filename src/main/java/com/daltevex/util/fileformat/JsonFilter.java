/*
 * Describes a single-extension format matched by json, with matching and description inherited.
 */
package com.daltevex.util.fileformat;

public class JsonFilter extends FormatFileFilter {

    public JsonFilter() {
    }

    public String getDefaultExtension() {
        return "json";
    }

    public String getName() {
        return "JSON (JavaScript Object Notation)";
    }
}
