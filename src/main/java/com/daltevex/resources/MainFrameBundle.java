/*
 * Abstract list resource bundle that returns fixed key strings for the main frame's
 * restore-on-startup flag, position and size. Its subclasses must supply the bundle contents.
 */
package com.daltevex.resources;

import java.util.ListResourceBundle;

/**
 * MainFrame bundle.
 */
public abstract class MainFrameBundle extends ListResourceBundle {

    public String getMainFrameRestoreOnStartupKey() {
        return "mainFrame.restoreOnStartup";
    }

    public String getMainFrameXKey() {
        return "mainFrame.x";
    }

    public String getMainFrameYKey() {
        return "mainFrame.y";
    }

    public String getMainFrameWidthKey() {
        return "mainFrame.width";
    }

    public String getMainFrameHeightKey() {
        return "mainFrame.height";
    }

}
