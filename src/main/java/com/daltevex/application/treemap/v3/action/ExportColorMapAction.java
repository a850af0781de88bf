/*
 * Saves the color map of a ColorMapPanel to a file the user picks in a save dialog. The chooser
 * comes from the shared FileChooserManager. The chosen name is given the default extension of the
 * selected format filter, and an existing file is overwritten only after the user confirms.
 * setColorMapPanel must be called before the action runs, because the panel is used without a null
 * check.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.action.LocalizedAction;
import com.daltevex.util.swing.colormap.ColorMapPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ExportColorMapAction extends LocalizedAction {
    private final FileChooserManager fileChooserFactory;
    private final Container parentComponent;

    private ColorMapPanel colorMapPanel;

    public ExportColorMapAction(Container parentComponent, FileChooserManager fileChooserFactory, ResourcesProvider resourcesModel) {
        super("Export Colormap", "action.exportcolormap.label", true, resourcesModel);
        this.parentComponent = parentComponent;
        this.fileChooserFactory = fileChooserFactory;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        FileFilter selected = null;
        File file = null;
        boolean ok = false;
        // Shows the dialog again until both a file and a filter are known; cancelling ends the
        // action with nothing written.
        while (!ok) {
            // Choose file to export to
            JFileChooser chooser = fileChooserFactory.getFileChooser();
            if (chooser.showSaveDialog(parentComponent) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
            selected = chooser.getFileFilter();

            // The cast expects the chooser to offer only FormatFileFilter filters. FileNameUtil
            // returns the file carrying that filter's default extension, and later steps use the
            // returned file.
            file = FileNameUtil.withExtension(file, ((FormatFileFilter) selected).getDefaultExtension());

            if (file != null && selected != null) {
                ok = true;
            }
        }

        // The existence check runs on the name after the extension was applied, so it tests the
        // file that is actually written.
        if (file.exists()) {
            int ret = JOptionPane.showConfirmDialog(parentComponent, "File " + file.getName() + " already exist! Overwrite?", "File already exist", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Only Yes writes the file. No, or closing the dialog, aborts the export.
            if (ret != JOptionPane.YES_OPTION) {
                return;
            }
        }
        try {
            colorMapPanel.saveColorMap(new FileOutputStream(file));
        } catch (IOException e) {
            // I/O errors are printed and reported to the user.
            ExceptionHandler.getInstance().handle(parentComponent, e);
        }
    }

    /**
     * Must be set before the action is performed.
     */
    public void setColorMapPanel(ColorMapPanel colorMapPanel) {
        this.colorMapPanel = colorMapPanel;
    }

}
