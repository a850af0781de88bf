/*
 * Opens an IMAP mailbox as a new tree map document. The first run builds a modal dialog whose
 * action starts a worker thread, which reads the entered credentials, loads the mailbox through
 * IMAPDataSource into a table model and wraps it in a calculated tree map model inside a
 * FileDocument. All UI work is posted to the event thread in order: wait cursor, then the new
 * document or the error report, then the default cursor. The dialog field is read by both the
 * event thread and the worker.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.DataModelException;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewAction;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.IMAPDataSource;
import com.daltevex.data.source.OpenMailboxDialog;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Action that asks for IMAP server details and credentials, loads the mailbox and opens it as a
 * new tree map document.
 */
public class OpenMailboxAction extends DataViewAction {

    /**
     * Returned by getApplication and used for the file format, so the new document is registered
     * with this application.
     */
    final TreeMapGUIApplication application;
    /**
     * Owner of the progress monitor, target of the cursor changes and the component errors are
     * reported against; null skips the cursor changes.
     */
    final Component parentComponent;
    /**
     * Null until the first invocation.
     */
    OpenMailboxDialog dialog;

    public OpenMailboxAction(TreeMapGUIApplication application, Component parentComponent) {
        super("Open Mailbox...");
        this.application = application;
        this.parentComponent = parentComponent;

        // Called after the fields are set; the label stays as given to super, since this action
        // has no properties model.
        install(application);
    }

    @Override
    public GUIApplication getApplication() {
        return application;
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        // Created once and reused, so fields keep what the user last entered.
        if (dialog == null) {
            dialog = new OpenMailboxDialog();
            dialog.setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent event) {
                    // The range 0 to Integer.MAX_VALUE with progress set to 1 shows retrieval has
                    // started without giving a real share done; the monitor stays on the event
                    // thread and is not passed to the worker.
                    ProgressMonitor pm = new ProgressMonitor(parentComponent, "Retrieving dataset", "", 0, Integer.MAX_VALUE);
                    pm.setMillisToDecideToPopup(50);
                    pm.setMillisToPopup(50);
                    pm.setProgress(1);

                    // Started fresh on each confirm, so pressing the dialog's action twice runs
                    // two loads side by side.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            if (parentComponent != null) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        parentComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                    }
                                });
                            }
                            // This block runs on the worker thread itself, so the mailbox is read
                            // off the event thread.
                            try {
                                // The char array is cleared after copying; the String copy remains
                                // until collected.
                                char[] chars = dialog.getPassword();
                                String password = new String(chars);
                                // Clean array
                                for (int i = 0; i < chars.length; i++) {
                                    chars[i] = (char) 0;
                                }

                                IMAPDataSource dataSource = new IMAPDataSource(dialog.getHostname(), dialog.getPort(), dialog.getUsername(), password, dialog.getConnectionSecurity());
                                // Null is passed as the parent, unlike the spreadsheet action,
                                // which passes parentComponent.
                                TableModel tableModel = dataSource.load(null);

                                // The table model is used without a null check.
                                final CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, tableModel, null);

                                final FileDocument document = new FileDocument(application.getFileFormat(), new File(dialog.getUsername() + "@" + dialog.getHostname() + ".mtm")) {
                                    @Override
                                    public void openData() {
                                        // the model is already loaded
                                    }

                                    // Hands over the model built above, which is why openData does
                                    // nothing.
                                    @Override
                                    public Object getData() {
                                        return treeMapModel;
                                    }
                                };

                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        try {
                                            // Runs on the event thread after the load; only a
                                            // DataModelException is caught here and reported
                                            // through the handler.
                                            getApplication().newData(document);
                                        } catch (DataModelException e) {
                                            ExceptionHandler.getInstance().handle(parentComponent, e);
                                        }
                                    }
                                });

                            } catch (final Exception e) {
                                // The exception is final so the posted task can report it on the
                                // event thread.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        ExceptionHandler.getInstance().handle(parentComponent, e);
                                    }
                                });
                            }

                            // Placed after the try/catch so the wait cursor is reset whether or
                            // not the load threw an Exception.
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
        // Set before each show; setVisible then blocks this call while the dialog's action starts
        // loads.
        dialog.setModal(true);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

    }

}
