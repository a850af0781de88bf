package com.jidesoft.app.document.persistence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Sets the file name shown by the file chooser UI to the name of the given file.
 */
class SelectedFileNameUpdater implements ActionListener {
    final File file;
    final FileChooserPropertyListener owner;

    SelectedFileNameUpdater(FileChooserPropertyListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    public void actionPerformed(ActionEvent e) {
        // Only BasicFileChooserUI has setFileName; with any other UI the cast fails, the error is
        // ignored, and the name field keeps its text.
        try {
            ((BasicFileChooserUI) owner.chooser.getUI()).setFileName(file.getName());
        }
        catch (RuntimeException ex) {
        }
    }
}
