/*
 * Sets the macOS Dock icon through the Apple com.apple.eawt Application API.
 */
package com.daltevex.ui;

import java.awt.Image;

public class MacDockIcon {

    static void setDockIcon(Image img) {
        com.apple.eawt.Application macApplication = com.apple.eawt.Application.getApplication();
        macApplication.setDockIconImage(img);
    }
}
