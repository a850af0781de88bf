/*
 * Provides a Swing action whose label is a localized name plus a suffix, and which opens a help
 * URL when fired. The label is set once at construction and rebuilt by a registered properties
 * listener on every property change.
 */
package com.daltevex.util.help;

import com.daltevex.properties2.Properties2;
import com.daltevex.util.browser.OpenUrlAction;

import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * HelpAction
 */
public class HelpAction extends AbstractAction {

    private String nameKey;
    private String url;
    private String suffix = "...";
    private AppletContext appletContext;

    public HelpAction(String url, String nameKey, Properties2 properties) {
        // Defaults the suffix to "...", so a name key that resolves to "Help" gives the label
        // "Help...".
        this(url, nameKey, properties, "...");
    }

    public HelpAction(String url, String nameKey, Properties2 properties, String suffix) {
        this.url = url;
        this.nameKey = nameKey;
        this.suffix = suffix;

        // The listener is registered before the first updateName call, and it calls updateName on
        // this action whenever the properties change.
        properties.addPropertiesListener(new HelpPropertiesListener(this, properties));

        updateName(properties);
    }

    final void updateName(final Properties2 properties) {
        // The fallback is used when the key is not available; the suffix is still appended, giving
        // "Unknown..." with the default suffix.
        String name = "Unknown";
        if (properties.isAvailable(nameKey)) {
            name = (String) properties.getValue(nameKey);
        }
        putValue(Action.NAME, name + suffix);
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent event) {
        URL helpUrl = null;
        try {
            // The URL is parsed on each invocation; if it is malformed, the stack trace is printed
            // and the action does nothing.
            helpUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (helpUrl != null) {
            if (appletContext != null) {
                appletContext.showDocument(helpUrl, "help");
            } else {
                final OpenUrlAction browserAction = new OpenUrlAction(helpUrl);
                browserAction.actionPerformed(event);
            }
        }
    }

}
