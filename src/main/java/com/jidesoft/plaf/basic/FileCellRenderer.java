package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FileCellRenderer implements ListCellRenderer {
    protected ListCellRenderer delegate;
    final FileChooserCombo chooser;

    FileCellRenderer(FileChooserCombo filechoosercombo, ListCellRenderer listcellrenderer) {
        this.chooser = filechoosercombo;
        delegate = listcellrenderer;
    }

    public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
        // Requires the delegate to render with a JLabel; any other component type throws
        // ClassCastException.
        JLabel jlabel = (JLabel) delegate.getListCellRendererComponent(jlist,
                obj, index, isSelected, cellHasFocus);
        File file = null;
        if (obj instanceof File) {
            file = (File) obj;
        } else if (obj != null) {
            file = new File(obj.toString());
        }
        // Existing files show their system display name and icon, with the absolute path as
        // tooltip. Missing paths and other items show plain text.
        if (file != null && file.exists()) {
            String displayName = FileChooserCombo.fileSystemView.getSystemDisplayName(file);
            jlabel.setIcon(FileChooserCombo.fileSystemView.getSystemIcon(file));
            jlabel.setText(displayName);
            jlabel.setToolTipText(file.getAbsolutePath());
        } else {
            // A null item renders as an empty label, not the word null.
            String text = obj == null ? "" : obj.toString();
            jlabel.setText(text);
            jlabel.setToolTipText(text);
        }
        return jlabel;
    }
}
