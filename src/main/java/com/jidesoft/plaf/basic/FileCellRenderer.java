/*
 * Renders file entries in a list: a delegate builds a JLabel, which then gets the system icon and
 * display name of the file the value names.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FileCellRenderer implements ListCellRenderer {
    protected ListCellRenderer delegate;
    final FileChooserCombo chooser;

    FileCellRenderer(FileChooserCombo chooser, ListCellRenderer delegate) {
        this.chooser = chooser;
        this.delegate = delegate;
    }

    public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
        // The delegate must return a JLabel, or the cast fails.
        JLabel label = (JLabel) delegate.getListCellRendererComponent(list,
                obj, index, isSelected, cellHasFocus);
        File file = null;
        // Values that are not a File are read as paths from their string form; null stays null.
        if (obj instanceof File) {
            file = (File) obj;
        } else if (obj != null) {
            file = new File(obj.toString());
        }
        // Only files that exist get the system name and icon, with the absolute path as tooltip.
        // Others, and null, show the raw text as both text and tooltip, which is empty for null.
        if (file != null && file.exists()) {
            String displayName = FileChooserCombo.fileSystemView.getSystemDisplayName(file);
            label.setIcon(FileChooserCombo.fileSystemView.getSystemIcon(file));
            label.setText(displayName);
            label.setToolTipText(file.getAbsolutePath());
        } else {
            String text = obj == null ? "" : obj.toString();
            label.setText(text);
            label.setToolTipText(text);
        }
        return label;
    }
}
