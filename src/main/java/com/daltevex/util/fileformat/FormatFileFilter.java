/*
 * Base class for format filters: a subclass supplies a name and a default extension, and
 * optionally a list of extensions. From these, the class derives matching and a description.
 * Matching looks up the extension through FileNameUtil and compares it, ignoring case, against
 * each listed extension, whether given a file, a URL path or a plain name. Equality and hash code
 * depend only on the concrete class.
 */
package com.daltevex.util.fileformat;

import java.io.File;
import java.net.URL;

import javax.swing.filechooser.FileFilter;

import com.daltevex.util.file.FileNameUtil;

/**
 * File format convention. This extends Swing's {@link FileFilter} and implements Java's
 * {@link java.io.FileFilter} to provide a mapping between format
 * descriptions and file extensions.
 */
public abstract class FormatFileFilter extends FileFilter implements java.io.FileFilter {
    /**
     * Defaults to true, so directories pass accept(File) unless a subclass passes false; the URL
     * and String overloads ignore this flag.
     */
    private boolean acceptDirectories = true;

    public FormatFileFilter() {
    }

    public FormatFileFilter(boolean acceptDirectories) {
        this.acceptDirectories = acceptDirectories;
    }

    @Override
    public boolean accept(File file) {
        if (file != null) {
            // When directories are not allowed, the extension check below still runs, so a
            // directory whose name carries a listed extension can match.
            boolean accept = file.isDirectory() && acceptDirectories;
            if (!accept) {
                String extension = FileNameUtil.getExtension(file);
                String[] fileFilterExtensions = getExtensions();
                for (String fileFilterExtension : fileFilterExtensions) {
                    // A null file extension or a null listed entry is skipped and never matches.
                    // Example: extension CSV against csv gives compareToIgnoreCase 0, so accept
                    // becomes true and the loop stops.
                    if (extension != null && fileFilterExtension != null) {
                        accept = extension.compareToIgnoreCase(fileFilterExtension) == 0;
                        if (accept) {
                            break;
                        }
                    }
                }
            }
            return accept;
        }

        return false;
    }

    public boolean accept(URL url) {
        if (url != null) {
            // Only the URL path is examined, so a query string or fragment does not affect the
            // extension; directories get no special handling here.
            String extension = FileNameUtil.getExtension(url.getPath());
            boolean accept = false;
            String[] fileFilterExtensions = getExtensions();
            for (String fileFilterExtension : fileFilterExtensions) {
                if (extension != null && fileFilterExtension != null) {
                    accept = extension.compareToIgnoreCase(fileFilterExtension) == 0;
                    if (accept) {
                        break;
                    }
                }
            }
            return accept;
        }

        return false;
    }

    public boolean accept(String fileName) {
        if (fileName != null) {
            String extension = FileNameUtil.getExtension(fileName);
            boolean accept = false;
            String[] fileFilterExtensions = getExtensions();
            for (String fileFilterExtension : fileFilterExtensions) {
                if (extension != null && fileFilterExtension != null) {
                    accept = extension.compareToIgnoreCase(fileFilterExtension) == 0;
                    if (accept) {
                        break;
                    }
                }
            }
            return accept;
        }

        return false;
    }

    /**
     * Returns the default extension that we should add to the end of files
     * selected with this file reader.
     *
     * @return the default extension.
     */
    public abstract String getDefaultExtension();

    /**
     * Returns the extensions for this type of format.
     *
     * @return the extensions for this type of format in preferred order.
     */
    public String[] getExtensions() {
        // Subclasses with several extensions override this and keep the default at index 0.
        return new String[]{getDefaultExtension()};
    }

    public abstract String getName();

    @Override
    public String getDescription() {
        return buildDescription(getName());
    }

    public String buildDescription(String name) {
        // Example: name X with extensions xls and xlsx gives X (*.xls;*.xlsx); the first flag
        // keeps a separator off the first entry.
        StringBuffer sb = new StringBuffer(name);
        sb.append(" (");
        boolean first = true;
        for (String extension : getExtensions()) {
            if (!first) {
                sb.append(";");
            }
            sb.append("*.");
            sb.append(extension);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the concrete class is compared, so instances differing in acceptDirectories are
        // equal; hashCode uses the class hash to stay consistent.
        if (o == null || getClass() != o.getClass()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
