/*
 * Wraps a Swing file filter so it can be used as a java.io.FileFilter, and rejects every directory
 * before consulting it.
 */
package com.daltevex.util.fileformat;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter that filters all directories.
 */
public class NonDirectoryFilter implements FileFilter {
    private final javax.swing.filechooser.FileFilter delegate;

    public NonDirectoryFilter(javax.swing.filechooser.FileFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean accept(File file) {
        // The file must be non-null; the delegate is asked only about non-directories.
        return !file.isDirectory() && delegate.accept(file);
    }
}
