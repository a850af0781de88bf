/*
 * Loads a color map into a ColorMapPanel from a file the user picks in an open dialog. The
 * counterpart of ExportColorMapAction, it uses the same shared file chooser. setColorMapPanel must
 * supply the panel before the action runs.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.action.LocalizedAction;
import com.daltevex.util.swing.colormap.ColorMapPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Action for importing a colormap.
 *
 * @see ExportColorMapAction
 */
public class ImportColorMapAction extends LocalizedAction {
    private final FileChooserManager fileChooserFactory;
    private final Container parentComponent;

    private ColorMapPanel colorMapPanel;

    public ImportColorMapAction(Container parentComponent, FileChooserManager fileChooserFactory, ResourcesProvider resourcesModel) {
        super("Import Colormap", "action.importcolormap.label", true, resourcesModel);
        this.fileChooserFactory = fileChooserFactory;
        this.parentComponent = parentComponent;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        File file = null;
        FileFilter selected = null;
        // Shows the dialog again until the selected file exists and a filter is set; cancelling
        // returns without loading anything.
        while (file == null || !file.exists() || selected == null) {
            JFileChooser chooser = fileChooserFactory.getFileChooser();
            if (chooser.showOpenDialog(parentComponent) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
            selected = chooser.getFileFilter();
        }
        try {
            // Unlike the export, read errors are only printed to standard error, and the user sees
            // no dialog.
            colorMapPanel.loadColorMap(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before the action is performed.
     */
    public void setColorMapPanel(ColorMapPanel colorMapPanel) {
        this.colorMapPanel = colorMapPanel;
    }

}
