/*
 * Loads a directory tree as a table by scanning it on the file system, showing a progress monitor
 * when there is a window to attach it to. It is built only from a File, so the directory format
 * cannot rebuild it from a URL.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.NIODirectoryStructureTableModel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

/**
 * Reads a directory tree as a table, one row per file.
 */
public class DirectoryDataSource extends FileURLDataSource {
    public static final String type = "Directory";

    public DirectoryDataSource(File directory) {
        super(directory);
    }

    @Override
    public String getType() {
        return type;
    }

    public TableModel load(Component component) throws IOException {
        // Fails early with a clear message when the path is missing or is a plain file, before any
        // monitor is shown.
        if (!file.isDirectory()) {
            throw new IOException("Not a directory: " + file);
        }
        // The content pane becomes null when there is no display, which turns off the monitor
        // below.
        component = checkContentPane(component);
        ProgressMonitor progressMonitor = null;
        if (component != null && !GraphicsEnvironment.isHeadless()) {
            // Its range is 0 to Integer.MAX_VALUE; how the scan moves it inside that range is up
            // to the table model.
            progressMonitor = new ProgressMonitor(component, "Scanning file system", "", 0, Integer.MAX_VALUE);
        }
        try {
            return new NIODirectoryStructureTableModel(file, progressMonitor);
        } finally {
            // Closed in finally so the dialog goes away both after the scan returns and when it
            // throws.
            if (progressMonitor != null) {
                progressMonitor.close();
            }
        }
    }
}
