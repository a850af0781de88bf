/*
 * Lets the user open a Google spreadsheet as a new treemap document. The action reuses one modal
 * dialog. The dialog's own action starts a background thread that loads the sheet through a
 * GoogleSpreadsheetDataSource and wraps the resulting table in a calculated treemap model. It then
 * hands that model to the application as a new document on the event thread. The label follows the
 * properties model and is refreshed whenever that model reports a change.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.DataModelException;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewAction;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.db.OpenGoogleSpreadsheetDialog;
import com.daltevex.data.source.GoogleSpreadsheetDataSource;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class OpenGoogleSpreadsheetAction extends DataViewAction {

    final TreeMapGUIApplication application;
    private final URL url;
    final Component parentComponent;
    /**
     * Created on the first invocation and kept afterwards, so later openings show the same dialog
     * with whatever the user typed before.
     */
    OpenGoogleSpreadsheetDialog dialog;

    public OpenGoogleSpreadsheetAction(TreeMapGUIApplication application, URL url, Component parentComponent, ResourcesProvider resources) {
        super("Open Google Spreadsheet...");
        this.application = application;
        this.url = url;
        this.parentComponent = parentComponent;

        install(application);

        final Properties2 propertiesModel = resources.getPropertiesModel();
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    updateProperties(propertiesModel);
                }
            });
        }
        // Called once directly so the label is set even when there is no properties model; with a
        // null model the built-in text is used.
        updateProperties(propertiesModel);
    }

    protected void updateProperties(Properties2 model) {
        String text = "Open Google Spreadsheet";
        if (model != null) {
            // The built-in text is passed as the fallback value, and "..." is appended in every
            // case, so a label "Open Sheet" shows as "Open Sheet...".
            text = (String) model.getValue("action.opengooglespreadsheet.label", text);
        }
        putValue(Action.NAME, text + "...");
    }

    @Override
    public GUIApplication getApplication() {
        return application;
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        // Only the first call builds the dialog and its load action. Each call then shows the
        // dialog modally, so this method returns only after the dialog is hidden, either by the
        // user or by a successful load.
        if (dialog == null) {
            dialog = new OpenGoogleSpreadsheetDialog();
            dialog.setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent event) {
                    final ProgressMonitor pm = new ProgressMonitor(parentComponent, "Retrieving dataset", "", 0, Integer.MAX_VALUE);
                    pm.setMillisToDecideToPopup(50);
                    pm.setMillisToPopup(50);
                    // This thread loads the sheet and queues UI work on the event thread. Tasks
                    // run in the order posted: wait cursor, then the new document, then cursor
                    // reset. The default cursor therefore returns only after the load has finished.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            if (parentComponent != null) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        parentComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                    }
                                });
                            }
                            try {
                                char[] chars = dialog.getPassword();
                                String password = new String(chars);
                                // Clean the array
                                for (int i = 0; i < chars.length; i++) {
                                    chars[i] = (char) 0;
                                }

                                // The spreadsheet name both locates the sheet here and, below,
                                // names the document's file.
                                GoogleSpreadsheetDataSource dataSource = new GoogleSpreadsheetDataSource(dialog.getUsername(), password, dialog.getSpreadsheet());
                                TableModel tableModel = dataSource.load(parentComponent);
                                // When load returns null no document is created, so the dialog
                                // stays open and only the cursor is reset.
                                if (tableModel != null) {
                                    final CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, tableModel, null);

                                    // The document is named after the sheet with an .mtm
                                    // extension, so a sheet called Sales becomes Sales.mtm. It is
                                    // never read from that file, because openData does nothing and
                                    // getData returns the model built above.
                                    final FileDocument document = new FileDocument(application.getFileFormat(), new File(dialog.getSpreadsheet() + ".mtm")) {
                                        @Override
                                        public void openData() {
                                            // the model is already loaded
                                        }

                                        @Override
                                        public Object getData() {
                                            return treeMapModel;
                                        }
                                    };

                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            try {
                                                // Runs on the event thread. The dialog is hidden
                                                // only after newData succeeds, which also lets the
                                                // modal setVisible call return. If newData throws,
                                                // the error is reported and the dialog stays open.
                                                getApplication().newData(document);
                                                dialog.setVisible(false);
                                            } catch (DataModelException e) {
                                                ExceptionHandler.getInstance().handle(parentComponent, e);
                                            }
                                        }
                                    });
                                }
                            }
                            catch (final Exception e) {
                                // Any failure while reading the dialog, loading the sheet or
                                // building the model is reported on the event thread, and the
                                // dialog stays open so the user can try again.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        ExceptionHandler.getInstance().handle(parentComponent, e);
                                    }
                                });
                            }
                            if (parentComponent != null) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        parentComponent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                    }
                                });

                            }
                        }
                    });

                    thread.start();
                }
            });
        }
        // Modal must be set before setVisible, which then blocks the caller until the dialog is
        // hidden.
        dialog.setModal(true);
        dialog.pack();
        // A null reference centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

    }
}
