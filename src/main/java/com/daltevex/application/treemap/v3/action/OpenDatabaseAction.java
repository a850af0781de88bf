/*
 * Adds an Open Database action that shows a modal connection dialog and, when the dialog's own
 * action fires, loads a query result off the event thread and hands it to the application as a new
 * document. The constructor installs the action on the application and keeps its label in step
 * with the properties model. The dialog and its load action are built once, on the first
 * invocation, and reused afterwards. The load reads driver, URL, credentials and query from the
 * dialog, builds a JDBCDataSource, wraps the table in a DefaultCalculatedMTreeMapModel and a
 * FileDocument, and posts newData back to the event thread.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.DataModelException;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application.file.FileDocument;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.db.OpenDatabaseDialog;
import com.daltevex.data.source.JDBCDataSource;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class OpenDatabaseAction extends DataViewAction {
    final TreeMapGUIApplication application;
    private final URL url;
    final Component parent;
    /**
     * Created lazily by actionPerformedDetached and kept for later calls; the worker thread reads
     * its fields only after the user triggers the attached load action.
     */
    OpenDatabaseDialog dialog;

    public OpenDatabaseAction(TreeMapGUIApplication application, URL url, Component parent, ResourcesProvider resources) {
        super("Open Database...");
        this.application = application;
        this.url = url;
        this.parent = parent;

        install(application);

        final Properties2 propertiesModel = resources.getPropertiesModel();
        if (propertiesModel != null) {
            // The listener reapplies the label whenever the properties change, while the direct
            // call below sets it once at construction, also when propertiesModel is null.
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    updateProperties(propertiesModel);
                }
            });
        }
        updateProperties(propertiesModel);

    }

    /**
     * The current label is passed as the fallback value, and an ellipsis is appended, so the
     * default becomes Open Database... and the accelerator is D with the platform's menu shortcut
     * modifier.
     */
    protected void updateProperties(Properties2 properties) {
        String label = "Open Database";
        if (properties != null) {
            label = (String) properties.getValue("action.opendatabase.label", label);
        }
        putValue(Action.NAME, label + "...");

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }

    @Override
    public GUIApplication getApplication() {
        return application;
    }

    @Override
    public void actionPerformedDetached(ActionEvent actionEvent) {
        // Only the first call builds the dialog and its load action; later calls just reshow the
        // same dialog.
        if (dialog == null) {
            dialog = new OpenDatabaseDialog();
            AbstractAction action = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    final ProgressMonitor progressMonitor = new ProgressMonitor(parent, "Retrieving dataset", "", 0, Integer.MAX_VALUE);
                    // Both delays are 50 ms.
                    progressMonitor.setMillisToDecideToPopup(50);
                    progressMonitor.setMillisToPopup(50);
                    new Thread(new Runnable() {
                        public void run() {
                            if (parent != null) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                    }
                                });
                            }
                            // The load runs on this worker thread. The UI updates are queued before
                            // the cursor reset below, and the event thread runs them in order, so
                            // the wait cursor stays up until the load has finished.
                            try {
                                // The password is turned into a String for the data source, and
                                // then the char array from the dialog is overwritten with zeros.
                                char[] password = dialog.getPassword();
                                String pass = new String(password);
                                for (int i = 0; i < password.length; i++) {
                                    password[i] = 0;
                                }
                                JDBCDataSource dataSource = new JDBCDataSource(dialog.getDatabaseDriver(), dialog.getURL(),
                                        dialog.getUsername(), pass, dialog.getQuery());

                                // A null table model means nothing is opened: no document is
                                // created and the dialog stays visible, while thrown exceptions go
                                // to the catch below.
                                final TableModel tableModel = dataSource.load(parent);
                                if (tableModel != null) {
                                    final DefaultCalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, tableModel, null);
                                    // The document's file name is the driver's toString plus .mtm;
                                    // no file is read or written here.
                                    final File file = new File(dialog.getDatabaseDriver().toString() + ".mtm");

                                    // The document returns the already built model from getData
                                    // instead of reading its file.
                                    final FileDocument document = new FileDocument(application.getFileFormat(), file) {
                                        @Override
                                        public void openData() {
                                            // the data is already loaded, so nothing happens here
                                        }

                                        @Override
                                        public Object getData() {
                                            return treeMapModel;
                                        }
                                    };
                                    // newData and hiding the dialog run on the event thread, and
                                    // the dialog is hidden only if newData succeeds, so after a
                                    // DataModelException it stays open for another try.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            try {
                                                getApplication().newData(document);
                                                dialog.setVisible(false);
                                            } catch (DataModelException e1) {
                                                ExceptionHandler.getInstance().handle(parent, e1);
                                            }
                                        }
                                    });
                                }
                            } catch (final Exception e) {
                                // Any exception from building the source, loading, or creating the
                                // model is reported on the event thread with parent as owner, and
                                // the dialog stays open.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        ExceptionHandler.getInstance().handle(parent, e);
                                    }
                                });
                            }

                            if (parent != null) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                    }
                                });
                            }
                        }

                    }).start();
                }
            };

            // Attaches the load action to the dialog, so the worker thread above is started from
            // the dialog rather than from this action.
            dialog.setAction(action);
        }
        // The dialog is modal and centred on the screen because the relative component is null; a
        // modal setVisible(true) blocks this call until the dialog is hidden, as after a
        // successful load.
        dialog.setModal(true);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
