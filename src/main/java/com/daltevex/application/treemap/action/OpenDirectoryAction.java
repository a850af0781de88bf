/*
 * Lets the user pick a directory and loads its contents as a data set. Entry points are
 * actionPerformed, openFileAutomatic (which can pick the sole matching entry in the working
 * directory) and openFile. All of them end in loadDirectory, which builds a DirectoryDataSource on
 * a background thread, records the directory in recentFiles, and passes the table to
 * openFileAction.openDataSource. The file chooser is created lazily and reused. A Timer injected
 * through setTimer is started on the first automatic open and then dropped.
 */
package com.daltevex.application.treemap.action;

import com.daltevex.application.treemap.v3.action.OpenFileAction;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DirectoryDataSource;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.fileformat.DirectoryFilter;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.MFileChooser;
import com.daltevex.util.swing.ModelFrame;
import com.daltevex.util.swing.action.LocalizedAction;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

import nu.xom.Element;

public class OpenDirectoryAction extends LocalizedAction {

    final OpenFileAction openFileAction;
    final ModelFrame recentFiles;
    final Container container;
    private final TreeMapActionsModel actionsModel;
    private final RenderingHintsTarget preferences;
    private final ResourcesProvider context;
    /**
     * Declared before the static initializer so it is already set when that block copies it into
     * fileFilters.
     */
    private static final FormatFileFilter defaultFilter = new DirectoryFilter();
    private final FormatFileFilter directoryFilter;
    private JFileChooser fileChooser;
    /**
     * Filled in the static block at the end of the class; it holds exactly one filter, the
     * directory filter.
     */
    private static final FileFilter[] fileFilters;
    private Timer timer;

    public OpenDirectoryAction(OpenFileAction openFileAction, ModelFrame recentFiles, Container container, TreeMapActionsModel actionsModel, RenderingHintsTarget preferences, ResourcesProvider context) {
        super("Open Directory", "action.opendirectory.label", true, context);
        this.openFileAction = openFileAction;
        this.recentFiles = recentFiles;
        this.container = container;
        this.actionsModel = actionsModel;
        this.preferences = preferences;
        this.context = context;
        this.directoryFilter = defaultFilter;
        enableIfReadable();
    }

    /**
     * Returns the first filter that accepts the file, or null when none does.
     */
    public static FileFilter getFileFilter(File file) {
        FileFilter fileFilter = null;
        for (FileFilter potentialFileFilter : fileFilters) {
            if (potentialFileFilter.accept(file)) {
                fileFilter = potentialFileFilter;
                break;
            }
        }
        return fileFilter;
    }

    /**
     * Built once and cached. If creation is denied with an AccessControlException the field stays
     * null, so the next call tries again and callers must handle null.
     */
    private JFileChooser getFileChooser() {
        if (fileChooser == null) {
            try {
                String dir = System.getProperty("user.dir");
                fileChooser = new MFileChooser(new File(dir));
                // Only directories can be selected, and the accept-all filter is removed, so the
                // registered filters are the only choices.
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setControlButtonsAreShown(true);
                for (FileFilter filter : fileFilters) {
                    fileChooser.addChoosableFileFilter(filter);
                }
                fileChooser.setFileFilter(directoryFilter);
            } catch (AccessControlException ex) {
                fileChooser = null;
            }
        }
        return fileChooser;
    }

    public void actionPerformed (ActionEvent evt) {
        chooseAndOpen(null, null);
    }

    /**
     * With a null file, the working directory is scanned. Only when exactly one entry passes the
     * directory filter is that entry opened directly; zero or several matches fall through to the
     * chooser.
     */
    public void openFileAutomatic (File file, Element mapper) {
        if (file == null) {
            // If the working directory holds exactly one matching entry, open that one
            File dir = new File(System.getProperty("user.dir"));
            File[] selectedFiles = dir.listFiles(directoryFilter);
            if (selectedFiles.length == 1)
                file = selectedFiles[0];
        }

        // Start the pending timer once and release it
        if (timer != null) {
            // Started at most once: clearing the field keeps later automatic opens from restarting
            // it.
            timer.start();
            timer = null;
        }

        chooseAndOpen(file, mapper);
    }

    void chooseAndOpen(File file, Element mapper) {
        FileFilter fileFilter = null;
        // Keeps prompting until an existing file is chosen. A missing chooser or a cancelled
        // dialog ends the call without loading anything.
        while (file == null || !file.exists()) {
            JFileChooser fileChooser = getFileChooser();
            if (fileChooser == null) return;
            int answer = fileChooser.showOpenDialog(recentFiles);
            if (answer != JFileChooser.APPROVE_OPTION) return;
            file = fileChooser.getSelectedFile();
            // The filter is chosen from the first selection only; later iterations keep it.
            if (file != null && fileFilter == null)
                for (FileFilter filter : fileFilters) {
                    if (filter.accept(file)) {
                        fileFilter = filter;
                        break;
                    }
                }
        }

        if (file != null && file.exists())
            loadDirectory(file, mapper, fileFilter);
    }

    public void openFile (final File file, FileFilter fileFilter) {
        loadDirectory(file, null, fileFilter);
    }

    /**
     * Runs the load on a worker thread and brackets it with wait and default cursors posted to the
     * event thread. The finally block restores the cursor whether the load succeeds or fails.
     */
    private void loadDirectory(final File file, final Element mapper, final FileFilter fileFilter) {
        final Thread thread = new Thread(new Runnable() {
            public void run() {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        container.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    }
                });

                try {
                    final DataSource dataSource = new DirectoryDataSource(file);
                    final TableModel tableModel = dataSource.load(container);
                    // The directory is recorded as recent before the data is opened, and only if
                    // loading succeeded.
                    recentFiles.setFile(file);
                    openFileAction.openDataSource(dataSource, null, tableModel, null);
                } catch (IOException e) {
                    ExceptionHandler.getInstance().handle(e);
                } catch (SQLException e) {
                    ExceptionHandler.getInstance().handle(e);
                } finally {
                    // Runs after success and after any exception from the load.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            container.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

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

    static {
        // fileFilters is assigned here rather than at its declaration, once defaultFilter exists.
        fileFilters = new FileFilter[1];
        fileFilters[0] = defaultFilter;
    }
}
