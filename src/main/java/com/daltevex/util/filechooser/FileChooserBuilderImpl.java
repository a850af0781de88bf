/*
 * Builds a file chooser whose settings are stored in a shared model instead of on the chooser. The
 * chooser itself is created on the first call and then reused.
 */
package com.daltevex.util.filechooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Keeps the settings in a {@link FileChooserModel}; the chooser is made on first use.
 */
public class FileChooserBuilderImpl implements FileChooserBuilder {

    private final FileChooserModel model;
    private JFileChooser chooser;

    public FileChooserBuilderImpl(FileChooserModel model) {
        this.model = model;
    }

    public void setSelectedFile(File file) {
        model.setSelectedFile(file);
    }

    public void setFileFilter(FileFilter fileFilter) {
        model.setFileFilter(fileFilter);
    }

    public JFileChooser getChooser() {
        // Later calls return the same instance. The setters only write the model, so the chooser
        // gets those settings only when something such as FileChooserSetup applies the model.
        if (chooser == null) {
            chooser = new JFileChooser();
        }
        return chooser;
    }
}
