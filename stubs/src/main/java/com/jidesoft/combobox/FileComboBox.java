// Stand-in for JIDE's FileComboBox: a combo box holding a File, typed as a path or picked in a file chooser.
package com.jidesoft.combobox;

import java.io.File;

import javax.swing.JFileChooser;

public class FileComboBox extends ComboBoxBase {
    public FileComboBox() {
        super(DROPDOWN);
        setType(File.class);
    }

    /** What the chooser offers: JFileChooser.FILES_ONLY by default. */
    protected int getFileSelectionMode() {
        return JFileChooser.FILES_ONLY;
    }

    /** Opens a file chooser at the current value instead of a popup; the chosen file becomes the value. */
    @Override
    public void showPopup() {
        if (!isEnabled()) {
            return;
        }
        Object current = getSelectedItem();
        File start = current instanceof File ? (File) current : current != null ? new File(current.toString()) : null;
        JFileChooser chooser = new JFileChooser(start);
        chooser.setFileSelectionMode(getFileSelectionMode());
        if (start != null) {
            chooser.setSelectedFile(start);
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            setSelectedItem(toValue(chooser.getSelectedFile()));
            fireActionEvent();
        }
    }

    /** The value stored for a chosen file. */
    protected Object toValue(File file) {
        return file;
    }

    @Override
    public boolean isPopupVisible() {
        return false;
    }
}
