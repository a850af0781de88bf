/*
 * Swing action that exports the treemap's current view to a file, either through a save file
 * chooser or through an export dialog. The constructor builds the list of export formats once, and
 * the same instances supply the chooser's file filters, the settings panels shown as chooser
 * accessory, the dialog's formats and the final save loop. Each run takes the component from the
 * view and passes it through the optional configurator. Every valid format whose filter matches
 * the user's choice then exports it, and the component goes back to the configurator's restore.
 * The label follows a settings key and is refreshed on every settings change.
 */
package com.daltevex.application.treemap.v3.action.export;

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
import com.daltevex.util.swing.export2.BmpExporter;
import com.daltevex.util.swing.export2.EmfExporter;
import com.daltevex.util.swing.export2.ExportFormat;
import com.daltevex.util.swing.export2.JpegExporter;
import com.daltevex.util.swing.export2.PdfExporter;
import com.daltevex.util.swing.export.format.PngExporter;
import com.daltevex.util.swing.export2.PostScriptExporter;
import com.daltevex.util.swing.export2.SvgExporter;
import com.daltevex.util.swing.export2.TiffExporter;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.file.FileDocument;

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

public class ExportGraphicsAction extends AbstractAction {
    /**
     * Chooses how actionPerformed asks for the target: a plain chooser, a chooser whose accessory
     * shows the selected format's settings panel, or the export dialog.
     */
    public enum Type { JFileChooser, JFileChooserWithAccessory, ExportDialog }

    private FileChooserManager fileChooserProvider;
    /**
     * Package-visible so other code of this package can switch modes. The accessory listener is
     * installed only inside createFileChooser, so the value at that moment decides whether the
     * chooser gets it.
     */
    Type exportType = Type.JFileChooserWithAccessory;
    final TreeMapDataView treeMapView;

    private Component component;
	private ComponentConfigurator configurator = null;
	final ExportFormat[] exportFormats;

	private ExportDialog exportDialog;

	public ExportGraphicsAction(final TreeMapDataView treeMapView, final Properties2 settings, ResourcesProvider resources, final ComponentConfigurator configurator, boolean professional) {
		super();

		// Chooser factory that fills in a suggested file name on each request and configures a new
		// chooser with one filter per valid export format.
		fileChooserProvider = new FileChooserManager() {
			public JFileChooser getFileChooser() {
                final JFileChooser fileChooser = super.getFileChooser();

                // A name is suggested only while the chooser has no selected file, so an existing
                // selection is left as it is.
                if (fileChooser.getSelectedFile() == null) {
                    File file = null;
                    DataModel dataModel = treeMapView.getDataModel();
                    if (dataModel != null) {
                        if (dataModel instanceof FileDocument) {
                            if (((FileDocument) dataModel).getFile() != null) {
                                file = ((FileDocument) dataModel).getFile();
                            }
                        }
                        // Reached both for models that are not a FileDocument and for documents
                        // without a file. For example, a model named sales with no file gives
                        // File("sales") before the extension step.
                        if (file == null) {
                            file = new File(dataModel.getName());
                        }
                    } else {
                        // Without a data model the fixed base name treemap is used.
                        file = new File("treemap");
                    }

                    // Normally the default format's filter set in createFileChooser, so the
                    // suggestion carries that format's default extension.
                    final FileFilter fileFilter = fileChooser.getFileFilter();
                    if (fileFilter instanceof FormatFileFilter) {
                        FormatFileFilter formatFileFilter = (FormatFileFilter) fileFilter;
                        file = FileNameUtil.withExtension(file, formatFileFilter.getDefaultExtension());
                    }
                    fileChooser.setSelectedFile(file);
                }

				return fileChooser;
			}

            @Override
            protected JFileChooser createFileChooser() {
                final JFileChooser chooser = super.createFileChooser();

                chooser.setDialogTitle("Export Graphics");
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // With no accept-all filter, every selectable filter belongs to an export format,
                // which the save loop needs in order to find a writer.
                chooser.setAcceptAllFileFilterUsed(false);

                if (exportType == Type.JFileChooserWithAccessory) {
                    // Swaps the accessory to the settings panel of the format owning the newly
                    // selected filter. When none matches, or the format has no panel, the
                    // accessory is set to null and removed. The loop does not stop early, so the
                    // last match wins. Because the listener is added before any filter, the
                    // initial filter selection also triggers it.
                    chooser.addPropertyChangeListener("fileFilterChanged", new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            JComponent accessory = null;
                            FileFilter selectedFilter = chooser.getFileFilter();
                            for (ExportFormat exportFormat : exportFormats) {
                                if (exportFormat.isValid()) {
                                    if (exportFormat.getFileFilter() == selectedFilter) {
                                        accessory = (JComponent) exportFormat.getSettingsPanel();
                                    }
                                }
                            }

                            chooser.setAccessory(accessory);
                            chooser.validate();
                        }
                    });
                }

                // Only valid formats become filters. If none is valid the chooser has no filters
                // and no default is set.
                ExportFormat defaultExportFormat = null;
                for (ExportFormat exportFormat : exportFormats) {
                    if (exportFormat.isValid()) {
                        if (defaultExportFormat == null) {
                            defaultExportFormat = exportFormat;
                        }
                        chooser.addChoosableFileFilter(exportFormat.getFileFilter());
                    }
                }
                if (defaultExportFormat != null) {
                    chooser.setFileFilter(defaultExportFormat.getFileFilter());
                }

                return chooser;
            }
		};

		this.treeMapView = treeMapView;
		this.configurator = configurator;
        // Assigned after the chooser factory is created; the factory reads exportFormats only when
        // it builds a chooser, which happens later in actionPerformed.
        this.exportFormats = getExportFormats(professional);

		// Sets the label once now and again on every settings change.
		updateName(settings);
		if (settings != null) {
			settings.addPropertiesListener(new PropertiesListener2() {
				public void propertiesChanged(PropertiesEvent evt) {
					updateName(settings);
				}
			});
		}
	}

    /**
     * Each exporter is created in its own try block, so a missing optional library
     * (NoClassDefFoundError) drops only that format and keeps the rest. Both branches add the same
     * eight image formats in the same order. The extended branch also adds tab-delimited, HTML and
     * PowerPoint, giving up to eleven.
     */
    public static ExportFormat[] getExportFormats(boolean extended) {
        List<ExportFormat> exportFormats = new ArrayList<ExportFormat>();

        if (extended) {
            try {
                exportFormats.add(new TiffExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new JpegExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new BmpExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PngExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new SvgExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PdfExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PostScriptExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new EmfExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new TabDelimitedExportFormat());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new HTMLExportFormat());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PowerpointExportFormat());
            } catch (NoClassDefFoundError ex) {
            }
        } else {
            try {
                exportFormats.add(new TiffExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new JpegExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new BmpExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PngExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new SvgExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PdfExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new PostScriptExporter());
            } catch (NoClassDefFoundError ex) {
            }
            try {
                exportFormats.add(new EmfExporter());
            } catch (NoClassDefFoundError ex) {
            }
        }

        return exportFormats.toArray(new ExportFormat[exportFormats.size()]);
    }

    /**
     * Fallback export target, used only when the action has no tree map view. The action is
     * enabled exactly while it is non-null.
     */
    public void setComponent(Component component) {
		this.component = component;
		setEnabled(this.component != null);
	}

	public void actionPerformed(ActionEvent event) {
		try {
            // Created lazily once and reused, even in the chooser modes.
            if (exportDialog == null) {
				exportDialog = createExportDialog(treeMapView);
			}

			Component component = treeMapView != null ? treeMapView.getCurrentView() : this.component;

			if (configurator != null) {
				// The configurator may return a different component than the one passed in, and
				// the returned one is what gets exported and later restored.
				component = configurator.configure(component);
			}

            if (exportType == Type.ExportDialog) {
				exportDialog.setExportComponent(component);
				exportDialog.pack();
                exportDialog.setLocationRelativeTo(treeMapView);
				exportDialog.setVisible(true);
			} else {
                final JFileChooser fileChooser = fileChooserProvider.getFileChooser();
                // Refreshes the listing so files written since the last export show up.
                fileChooser.rescanCurrentDirectory();

                final int returnValue = fileChooser.showSaveDialog(treeMapView);
                File fileName = fileChooser.getSelectedFile();
                final FileFilter selectedFilter = fileChooser.getFileFilter();

                if (returnValue == JFileChooser.APPROVE_OPTION) {

                    // A name the selected filter rejects, such as one typed without an extension,
                    // gets that format's default extension. The overwrite check below then tests
                    // the adjusted name.
                    if (!selectedFilter.accept(fileName)) {
                        if (selectedFilter instanceof FormatFileFilter) {
                            FormatFileFilter formatFileFilter = (FormatFileFilter) selectedFilter;
                            fileName = FileNameUtil.withExtension(fileName, formatFileFilter.getDefaultExtension());
                        }
                    }

                    if (fileName.exists()) {
                        int answer = JOptionPane.showConfirmDialog(treeMapView, "File " + fileName.getName() + " already exist! Overwrite?",
                                "File already exist",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        // Only an explicit Yes writes the file. No, or closing the confirmation
                        // dialog, aborts.
                        if (answer != JOptionPane.YES_OPTION) {
                            // Restore has to run here because the early return skips the common
                            // restore at the end.
                            if (configurator != null) {
                                configurator.restore(component);
                            }
                            return;
                        }
                    }

                    // Each valid format whose filter equals the selected one writes the file. An
                    // IOException is reported per format without stopping the loop, while any
                    // other exception goes to the outer handler and skips the restore below.
                    for (ExportFormat exportFormat : exportFormats) {
                        if (exportFormat.isValid()) {
                            if (exportFormat.getFileFilter() != null && exportFormat.getFileFilter().equals(selectedFilter)) {
                                try {
                                    exportFormat.save(component, fileName);
                                } catch (IOException ex) {
                                    ExceptionHandler.getInstance().handle(treeMapView, ex);
                                }
                            }
                        }
                    }
                }
            }

			// Runs after the dialog path and after the chooser path alike, including when the user
			// cancels the chooser.
			if (configurator != null) {
				configurator.restore(component);
			}
		} catch (Exception e) {
            ExceptionHandler.getInstance().handle(treeMapView, e);
		}
	}

	/**
	 * Creates the export dialog instance.
	 *
	 * @param component the {@link java.awt.Component} whose window owns the dialog.
	 * @return an instance of {@link com.daltevex.util.swing.export.ExportDialog}.
	 */
	protected ExportDialog createExportDialog(final Component component) {
		final Window owner = SwingUtilities.getWindowAncestor(component);
		return new ExportDialog(owner, exportFormats);
	}

	/**
	 * Uses the action.exportgraphics.label setting when it is present, otherwise the default text,
	 * and always appends an ellipsis. For example, a label of Export shows as "Export...".
	 */
	final void updateName(Properties2 settings) {
		String name = "Export Graphics";
		if (settings != null && settings.isAvailable("action.exportgraphics.label")) {
			name = (String) settings.getValue("action.exportgraphics.label");
		}
		putValue(AbstractAction.NAME, name + "...");
	}
}
