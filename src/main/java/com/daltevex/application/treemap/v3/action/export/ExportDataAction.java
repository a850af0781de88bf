/*
 * A Swing action that exports the treemap view, or a component set through setComponent, to a file
 * in one of the available formats. Each run picks the component and lets an optional configurator
 * adjust it. It then either shows an ExportDialog or a save file chooser whose filters come from
 * the formats. The format whose filter equals the chosen one saves the file, and the configurator
 * then restores the component. The chooser preselects a file name from the document and, in
 * accessory mode, swaps in the chosen format's settings panel whenever the filter changes.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.file.FileDocument;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.export.ComponentConfigurator;
import com.daltevex.util.swing.export.ExportDialog;
import com.daltevex.util.swing.export2.ExportFormat;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class ExportDataAction extends AbstractAction {
    /**
     * Chooses how actionPerformed asks for the target. The two chooser kinds share the file
     * chooser from fileChooserProvider, while ExportDialog shows its own window with the component
     * and the formats.
     */
    public enum Type {
        /// This opens a default JFileChooser dialog
        JFileChooser,

        /// This opens the JFileChooser dialog and shows the settings panel as accessory
        JFileChooserWithAccessory,

        /// This opens a custom ExportDialog, which shows settings and export panels in the same window
        ExportDialog
    }

    /**
     *  This tells which kind of file chooser should be shown for this action
     */
    Type exportType = Type.JFileChooserWithAccessory;

    /**
     * When this is non-null, the export always targets the treemap view inside this data view, and
     * the component from setComponent is not used.
     */
    final TreeMapDataView dataView;
    private Component component;
    private ComponentConfigurator configurator = null;
    private ExportDialog exportDialog;
    /**
     * The formats are fixed at construction. Their order is the order of the chooser's filters,
     * and the first valid format is selected by default.
     */
    final ExportFormat[] formats;
    private FileChooserManager fileChooserProvider = new FileChooserManager() {
        @Override
        public JFileChooser getFileChooser() {
            JFileChooser fileChooser = super.getFileChooser();
            // A suggestion is filled in only while nothing is selected, so a file that is already
            // selected is kept.
            if (fileChooser.getSelectedFile() == null) {
                File currentFile = null;
                DataModel dataModel = dataView.getDataModel();
                if (dataModel != null) {
                    // The document's own file comes first, then a file named after the document.
                    // With no data model, a file called treemap is used.
                    if (dataModel instanceof FileDocument && ((FileDocument) dataModel).getFile() != null) {
                        currentFile = ((FileDocument) dataModel).getFile();
                    }
                    if (currentFile == null) {
                        currentFile = new File(dataModel.getName());
                    }
                } else {
                    currentFile = new File("treemap");
                }
	            // Get extension of filter
	            final FileFilter fileFilter = fileChooser.getFileFilter();
	            // The suggested name takes the default extension of whichever format filter is
	            // current.
	            if (fileFilter instanceof FormatFileFilter) {
		            currentFile = FileNameUtil.withExtension(currentFile, ((FormatFileFilter) fileFilter).getDefaultExtension());
	            }

                fileChooser.setSelectedFile(currentFile);
            }
            return fileChooser;
        }

        @Override
        protected JFileChooser createFileChooser() {
            JFileChooser fileChooser = super.createFileChooser();
            fileChooser.setDialogTitle("Export Data");
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
	        // Only this mode swaps in settings panels. The listener is added before any filter is
	        // set below, so selecting the default filter already installs its panel.
	        if (exportType == Type.JFileChooserWithAccessory) {
		        fileChooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new PropertyChangeListener() {
			        @Override
			        public void propertyChange(PropertyChangeEvent evt) {
				        FileFilter filter = fileChooser.getFileFilter();
				        JComponent accessory = null;
				        // Formats are matched by filter identity and the loop does not stop, so
				        // the last valid match wins. With no match, the accessory is removed.
				        for (ExportFormat exporter : formats) {
					        if (exporter.isValid() && exporter.getFileFilter() == filter) {
						        accessory = (JComponent) exporter.getSettingsPanel();
					        }
				        }
				        fileChooser.setAccessory(accessory);
				        // The chooser is laid out again after the accessory is swapped, so the new
				        // panel's size takes effect.
				        fileChooser.validate();
			        }
		        });
	        }

            ExportFormat defaultFormat = null;
            for (ExportFormat exporter : formats) {
                if (exporter.isValid()) {
                    if (defaultFormat == null) {
                        defaultFormat = exporter;
                    }

                    fileChooser.addChoosableFileFilter(exporter.getFileFilter());
                }
            }

            if (defaultFormat != null) {
                fileChooser.setFileFilter(defaultFormat.getFileFilter());
            }
            return fileChooser;
        }
    };

    public ExportDataAction(TreeMapDataView dataView, Properties2 properties, ResourcesProvider resources, ComponentConfigurator configurator, boolean interactive) {
        this.dataView = dataView;
        this.configurator = configurator;
        this.formats = getExportFormats(interactive);
        // The label is set once now and again whenever the properties change.
        updateName(properties);
        if (properties != null) {
	        properties.addPropertiesListener(new PropertiesListener2() {
		        @Override
		        public void propertiesChanged(PropertiesEvent event) {
			        updateName(properties);
		        }
	        });
        }
    }

    public void setComponent(Component component) {
        this.component = component;
        this.setEnabled(this.component != null);
    }

    public static ExportFormat[] getExportFormats(boolean interactive) {
        List<ExportFormat> formats = new ArrayList<ExportFormat>();
        // Each format is built in its own try, so a format whose classes cannot be loaded is left
        // out without losing the others.
        try {
            formats.add(new CSVExportFormat());
        } catch (NoClassDefFoundError ignore) {}
        try {
            formats.add(new TabDelimitedExportFormat());
        } catch (NoClassDefFoundError ignore) {}
        try {
            formats.add(new ExcelExportFormat());
        } catch (NoClassDefFoundError ignore) {}
        try {
            formats.add(new JSONExportFormat());
        } catch (NoClassDefFoundError ignore) {}
        return formats.toArray(new ExportFormat[formats.size()]);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The dialog is created on first use and reused afterwards, even in the chooser modes.
            if (exportDialog == null) {
                exportDialog = createExportDialog(dataView);
            }

            Component component = dataView != null ? dataView.getMainPanel().getTreeMapPanel().getTreeMapView() : this.component;
            if (configurator != null) {
                // The configurator may return a different component, and that returned component
                // is the one exported and later restored.
                component = configurator.configure(component);
            }

            if (exportType == Type.ExportDialog) {
                exportDialog.setExportComponent(component);
                exportDialog.pack();
                exportDialog.setLocationRelativeTo(dataView);
                exportDialog.setVisible(true);
            } else {
                JFileChooser fileChooser = fileChooserProvider.getFileChooser();
                fileChooser.rescanCurrentDirectory();
                int choice = fileChooser.showSaveDialog(dataView);
                File selectedFile = fileChooser.getSelectedFile();
                FileFilter filter = fileChooser.getFileFilter();
                if (choice == JFileChooser.APPROVE_OPTION) {
                    // A name the current filter rejects, for example one typed without an
                    // extension, is given that format's default extension.
                    if (!filter.accept(selectedFile)) {
                        if (filter instanceof FormatFileFilter) {
                            selectedFile = FileNameUtil.withExtension(selectedFile, ((FormatFileFilter) filter).getDefaultExtension());
                        }
                    }

                    if (selectedFile.exists()) {
                        // Only a Yes answer writes the file. No, or closing the prompt, cancels
                        // the export.
                        if (JOptionPane.showConfirmDialog(dataView, "File " + selectedFile.getName() + " already exist! Overwrite?",
                                "File already exist", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                            // The early return skips the restore at the end, so the component is
                            // restored here before leaving.
                            if (configurator != null) {
                                configurator.restore(component);
                            }
                            return;
                        }
                    }

                    // Formats are matched by equals on the selected filter, and every valid match
                    // saves. An IOException from one is reported and the loop goes on.
                    for (ExportFormat exportFormat : formats) {
                        if (exportFormat.isValid() && exportFormat.getFileFilter() != null
                                && exportFormat.getFileFilter().equals(filter)) {
                            try {
                                exportFormat.save(component, selectedFile);
                            } catch (IOException ex) {
                                ExceptionHandler.getInstance().handle(dataView, ex);
                            }
                        }
                    }
                }
            }
            if (configurator != null) {
                configurator.restore(component);
            }
        } catch (Exception ex) {
            // Any other exception is reported through the shared handler with the data view as
            // parent, and is not rethrown.
            ExceptionHandler.getInstance().handle(dataView, ex);
        }
    }

    protected ExportDialog createExportDialog(Component component) {
        // The dialog's owner is the window containing the given component, here the data view.
        Window window = SwingUtilities.getWindowAncestor(component);
        return new ExportDialog(window, formats);
    }

    final void updateName(Properties2 properties) {
        String name = "Export Data";
        // The label comes from the action.exportdata.label property when present, else Export
        // Data, and always ends with an ellipsis: a value of Save Data gives Save Data.... The
        // value must be a String.
        if (properties != null && properties.isAvailable("action.exportdata.label")) {
            name = (String) properties.getValue("action.exportdata.label");
        }
        putValue(NAME, name + "...");
    }

}
