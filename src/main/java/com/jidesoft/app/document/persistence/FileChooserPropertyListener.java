package com.jidesoft.app.document.persistence;

import com.jidesoft.application.file.FileFormat;
import com.jidesoft.application.file.FileFormatFileFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

/**
 * Listens to the selected file and file filter properties of a file chooser. When the file filter changes, the selected file is
 * replaced with a file that has a file type of the new filter.
 */
class FileChooserPropertyListener implements PropertyChangeListener {
    final JFileChooser chooser;
    final DialogHelper helper;

    /**
     * The file selected before the first selection change since the last retyping; null means
     * nothing is remembered.
     */
    File lastSelectedFile;

    FileChooserPropertyListener(DialogHelper helper, JFileChooser fileChooser) {
        this.helper = helper;
        chooser = fileChooser;
        lastSelectedFile = null;
    }

    /**
     * Handles two events:
     * <p/>
     * When the SelectedFileChangedProperty is changed, the previously selected file is remembered.
     * <p/>
     * When the fileFilterChanged event happens and a file was remembered, the file is given the type of the new filter and
     * selected.
     *
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("SelectedFileChangedProperty")) {
            // Only the first old value is kept; later selection changes are ignored until a filter
            // change uses it.
            if (lastSelectedFile != null) {
                return;
            }
            lastSelectedFile = (File) evt.getOldValue();
            return;
        }
        if (evt.getPropertyName().equals("fileFilterChanged")) {
            FileFilter fileFilter = chooser.getFileFilter();
            if (lastSelectedFile == null) {
                return;
            }
            String initialType = FileFormat.getExtension(lastSelectedFile);
            // Files without an extension are left alone.
            if (initialType.equals("")) {
                return;
            }
            final FileActionFeature feature = (FileActionFeature) helper.getApplication().getApplicationFeature(FileActionFeature.class);
            if (feature == null) {
                return;
            }
            if (!(fileFilter instanceof FileFormatFileFilter)) {
                return;
            }
            FileFormat ff = ((FileFormatFileFilter) fileFilter).getFormat();
            File newSelectedFile = null;
            try {
                if (!ff.isFormat(lastSelectedFile)) {
                    // We have a file that has a different file type as our
                    // choice now...
                    File outFile = FileFormat.ensureFileType(lastSelectedFile, ff.getFileTypes());
                    newSelectedFile = new File(outFile.toString());
                    // Set the newly formed file name
                    chooser.setSelectedFile(newSelectedFile);
                    // Cleared only after setSelectedFile, so the selection event that call fires
                    // is ignored rather than remembered.
                    lastSelectedFile = null;
                    // A one-shot 10 ms Swing timer runs the name update on the event thread after
                    // the current filter change has finished.
                    Timer t = new Timer(10, new SelectedFileNameUpdater(this, newSelectedFile));
                    t.setRepeats(false);
                    t.start();
                }
            }
            catch (Exception ex) {
            }
        }
    }
}
