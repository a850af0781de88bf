package com.daltevex.util.browser;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * Opens a URL in the system's web browser.
 */
public class OpenUrlAction extends AbstractAction {

    private final URL url;

    public OpenUrlAction(URL url) {
        this.url = url;
    }

    /**
     * Failures (no desktop browser, a URL that is no URI, an I/O error) are printed.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
            } else {
                System.err.println("No browser available to open " + url);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
    }
}
