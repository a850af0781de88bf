package com.daltevex.util.filechooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Collects the settings of a file chooser and gives the chooser.
 */
public interface FileChooserBuilder {

    void setSelectedFile(File file);

    void setFileFilter(FileFilter fileFilter);

    JFileChooser getChooser();
}
