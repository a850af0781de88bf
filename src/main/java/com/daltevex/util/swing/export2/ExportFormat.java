/*
 * Defines the contract every exporter meets: whether it can run, its file filter, an optional
 * settings panel, clipboard copy and saving to a file.
 */
package com.daltevex.util.swing.export2;

import com.daltevex.util.fileformat.FormatFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

public interface ExportFormat {

    boolean isValid();

    FormatFileFilter getFileFilter();

    Component getSettingsPanel();

    void copy(Component component) throws IOException;

    void save(Component adaptee, File outputFile) throws IOException;

}
