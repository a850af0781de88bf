/*
 * Supplies the export dialog's file chooser: each request sets its filter to the selected format's
 * filter, and each new chooser is set up with an Export title for picking a single file.
 */
package com.daltevex.util.swing.export;

import javax.swing.JFileChooser;

import com.daltevex.util.swing.FileChooserManager;

class ExportFileChooser extends FileChooserManager {
    final ExportDialog dialog;

    ExportFileChooser(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public JFileChooser getFileChooser() {
        JFileChooser fileChooser = super.getFileChooser();
        // Set on every request, so switching formats between saves changes the offered filter.
        fileChooser.setFileFilter(dialog.getSelectedFormat().getFileFilter());
        return fileChooser;
    }

    @Override
    protected JFileChooser createFileChooser() {
        JFileChooser fileChooser = super.createFileChooser();
        fileChooser.setDialogTitle("Export");
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Without the accept-all filter the chooser keeps the format's own filter selected, which
        // save uses to add a default extension.
        fileChooser.setAcceptAllFileFilterUsed(false);
        return fileChooser;
    }
}
