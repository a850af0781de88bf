/*
 * Describes a single-extension format matched by tcpdump, with all matching inherited.
 */
package com.daltevex.util.fileformat;

public class TcpdumpFilter extends FormatFileFilter {

    public TcpdumpFilter() {
    }

    public String getDefaultExtension() {
        return "tcpdump";
    }

    public String getName() {
        return "Tcpdump";
    }
}
