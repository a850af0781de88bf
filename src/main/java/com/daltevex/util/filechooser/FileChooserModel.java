package com.daltevex.util.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * What a file chooser starts with: the proposed file and the file filter.
 */
public class FileChooserModel {

    private File selectedFile;
    private FileFilter fileFilter;

    public File getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(File selectedFile) {
        this.selectedFile = selectedFile;
    }

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }
}
