/*
 * Turns a resource path into an ImageIcon loaded through a loader class, and turns such an icon
 * back into text through its description; fromString sets that description to the trimmed path, so
 * the two directions match up.
 */
package com.jidesoft.application;

import java.net.URL;

import javax.swing.ImageIcon;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Converts between a resource path and the ImageIcon it names. Paths are resolved through the
 * loader class (relative to its package unless they start with "/").
 */
public class ClassResourceLoader implements ObjectConverter {
    private final Class loaderClass;

    public ClassResourceLoader() {
        this(null);
    }

    public ClassResourceLoader(Class loaderClass) {
        // A null loader class falls back to this class, so fromString always has a class to
        // resolve against.
        this.loaderClass = loaderClass == null ? ClassResourceLoader.class : loaderClass;
    }

    public String toString(Object object, ConverterContext context) {
        if (object instanceof ImageIcon) {
            return ((ImageIcon) object).getDescription();
        }
        return null;
    }

    public boolean supportToString(Object value, ConverterContext context) {
        return value instanceof ImageIcon;
    }

    public Object fromString(String string, ConverterContext context) {
        if (string == null || string.trim().length() == 0) {
            return null;
        }
        String path = string.trim();
        URL url = loaderClass.getResource(path);
        // A relative path not found next to the loader is tried again from the classpath root; for
        // example "icons/a.png" becomes "/icons/a.png".
        if (url == null && !path.startsWith("/")) {
            url = loaderClass.getResource("/" + path);
        }
        if (url == null) {
            return null;
        }
        return new ImageIcon(url, path);
    }

    public boolean supportFromString(String stringValue, ConverterContext context) {
        return stringValue != null && stringValue.trim().length() > 0;
    }
}
