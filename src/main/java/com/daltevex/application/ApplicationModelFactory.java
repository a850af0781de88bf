package com.daltevex.application;

/**
 * The application models of the programs built from this code: the desktop program, the applet
 * and the server. The main classes are given by name, so a model can be made without loading its
 * program.
 */
public class ApplicationModelFactory {

    private static final String NAME = "TreeMap";
    private static final String VERSION = "3.3.2";
    private static final String COPYRIGHT = "Copyright (c) daltevex";

    public static final ApplicationModel TREEMAP_V3 = new SimpleApplicationModel(NAME, "Desktop", VERSION,
            "com.daltevex.application.treemap.v3.TreeMap", COPYRIGHT);

    public static final ApplicationModel TREEMAP_APPLET_V3 = new SimpleApplicationModel(NAME, "Applet", VERSION,
            "com.daltevex.application.treemap.v3.TreeMapApplet", COPYRIGHT);

    public static final ApplicationModel TREEMAP_SERVER_V3 = new SimpleApplicationModel(NAME, "Server", VERSION,
            "com.daltevex.application.treemap.server.v3.TreeMapServer", COPYRIGHT);

    private ApplicationModelFactory() {
    }
}
