/*
 * Opens a fixed help home URL, given at construction, and ignores the data argument. Inside an
 * applet context the page is shown in a frame named "help"; otherwise an OpenUrlAction opens it.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application.HelpSource;
import com.daltevex.util.browser.OpenUrlAction;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class TreeMapHelpSource implements HelpSource {
    private String helpUrl;
    private AppletContext appletContext;

    public TreeMapHelpSource(String helpHomeUrl, AppletContext appletContext) {
        this.helpUrl = helpHomeUrl;
        this.appletContext = appletContext;
    }

    public void openHelp(Object data) {
        URL help = null;
        try {
            // A malformed URL is printed, leaves help null, and nothing is opened.
            help = new URL(helpUrl);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (help != null) {
            if (appletContext != null) {
                appletContext.showDocument(help, "help");
            }
            else {
                ActionEvent event = new ActionEvent(this, 0, null);
                new OpenUrlAction(help).actionPerformed(event);
            }
        }
    }
}
