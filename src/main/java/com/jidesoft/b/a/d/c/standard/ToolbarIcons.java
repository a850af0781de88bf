/*
 * Checks once, at class load, for the Open16.gif icon and loads icons from
 * toolbarButtonGraphics/type/name through the system class loader, returning null when missing.
 */
package com.jidesoft.b.a.d.c.standard;

import java.net.URL;

import javax.swing.ImageIcon;

public class ToolbarIcons {

	static protected boolean hasOpenIcon;

	static {
		hasOpenIcon = loadIcon("general", "Open16.gif") != null;
	}

	static public boolean isIconsLoaded() {
		return hasOpenIcon;
	}

	static public ImageIcon loadIcon(String type, String name) {
		URL url = ClassLoader.getSystemResource("toolbarButtonGraphics/" + type + "/" + name);
		if (url != null) {
			return new ImageIcon(url);
		}
		else {
			return null;
		}
	}
}
