package com.daltevex.util.filechooser;

import javax.swing.JFileChooser;

/**
 * Applies the settings of a model to the chooser of a builder: the file filter (as the only
 * one) and the proposed file.
 */
public class FileChooserSetup {

    public FileChooserSetup(FileChooserModel model, FileChooserBuilder builder) {
        JFileChooser chooser = builder.getChooser();
        if (model.getFileFilter() != null) {
            chooser.resetChoosableFileFilters();
            chooser.setFileFilter(model.getFileFilter());
        }
        if (model.getSelectedFile() != null) {
            chooser.setSelectedFile(model.getSelectedFile());
        }
    }
}
