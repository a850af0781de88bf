/*
 * Opens a database as the current data set. Invoking the action shows a modal connection dialog,
 * creating it on first use and reusing it afterwards. The dialog's own action loads the query on a
 * background thread through JDBCDataSource, shows a wait cursor meanwhile, and hands the resulting
 * table to openFileAction.openDataSource. The action starts disabled when a security manager
 * refuses read access to the working directory.
 */
package com.daltevex.application.treemap.action;

import com.daltevex.application.treemap.v3.action.OpenFileAction;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.data.db.OpenDatabaseDialog;
import com.daltevex.data.source.JDBCDataSource;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.ModelFrame;
import com.daltevex.util.swing.action.LocalizedAction;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class OpenDatabaseAction extends LocalizedAction {

    final OpenFileAction openFileAction;
    private final ModelFrame recentFiles;
    final Container container;
    private final TreeMapActionsModel actionsModel;
    private final RenderingHintsTarget preferences;
    private final ResourcesProvider context;

    /**
     * Created on the first actionPerformed and reused, so entered connection details persist
     * between invocations.
     */
    OpenDatabaseDialog databaseDialog;

    public OpenDatabaseAction(OpenFileAction openFileAction, ModelFrame recentFiles, Container container, TreeMapActionsModel actionsModel, RenderingHintsTarget preferences, ResourcesProvider context) {
        super("Open Database", "action.opendatabase.label", true, context);
        this.openFileAction = openFileAction;
        this.recentFiles = recentFiles;
        this.container = container;
        this.actionsModel = actionsModel;
        this.preferences = preferences;
        this.context = context;
        enableIfReadable();
    }

    public void actionPerformed(ActionEvent evt) {
        // The connect handler is registered only once, together with the dialog, so repeated
        // invocations do not stack handlers.
        if (databaseDialog == null) {
            databaseDialog = new OpenDatabaseDialog();
            databaseDialog.setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    // Loading runs off the event thread so the modal dialog and the UI stay
                    // responsive during a possibly slow query.
                    final Thread thread = new Thread(new Runnable() {
                        public void run() {
                            if (container != null) {
                                // Cursor changes are posted to the event thread because Swing
                                // components are updated there.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        container.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                    }
                                });
                            }

                            try {
                                char[] password = databaseDialog.getPassword();
                                // JDBCDataSource takes the password as a String, so the dialog's
                                // char array is converted here.
                                String passwordString = new String(password);
                                final JDBCDataSource dataSource = new JDBCDataSource(databaseDialog.getDatabaseDriver(), databaseDialog.getURL(), databaseDialog.getUsername(), passwordString, databaseDialog.getQuery());
                                final TableModel tableModel = dataSource.load(container);
                                // The driver's toString is passed as the display name for the
                                // opened data.
                                openFileAction.openDataSource(dataSource, null, tableModel, databaseDialog.getDatabaseDriver().toString());
                                // The dialog is hidden only after a successful open; on an
                                // exception it stays up so the user can correct the details and
                                // retry.
                                databaseDialog.setVisible(false);
                            } catch (IOException e) {
                                // Both failure kinds go to the shared ExceptionHandler; nothing is
                                // rethrown from the worker thread.
                                ExceptionHandler.getInstance().handle(e);
                            } catch (SQLException e) {
                                ExceptionHandler.getInstance().handle(e);
                            } finally {
                                // Runs after success and after any exception from the load.
                                if (container != null) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            container.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                        }
                                    });
                                }
                            }
                        }
                    });
                    thread.start();
                }
            });
        }
        // Modal: setVisible(true) below blocks this call until the dialog is hidden.
        databaseDialog.setModal(true);
        databaseDialog.pack();
        databaseDialog.setLocationRelativeTo(container);
        databaseDialog.setVisible(true);
    }

    /**
     * With no security manager the action is enabled. With one, a denied read of "." throws and
     * disables it, and any other exception disables it too.
     */
    private void enableIfReadable() {
        try {
            SecurityManager security = System.getSecurityManager();
            if (security != null) {
                security.checkRead(".");
            }
            setEnabled(true);
        } catch (Exception e) {
            setEnabled(false);
        }
    }

}
