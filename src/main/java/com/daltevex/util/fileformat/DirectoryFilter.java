/*
 * Matches directories: the parent is told to accept them, and the null extension matches no file
 * name.
 */
package com.daltevex.util.fileformat;

public class DirectoryFilter extends FormatFileFilter {

    public DirectoryFilter() {
        super(true);
    }

    public String getDefaultExtension() {
        return null;
    }

    public String getName() {
        return "Directory";
    }

    @Override
    public String getDescription() {
        // Overridden because the inherited text would append *.null for the null extension.
        return "Directory (*.*)";
    }
}
