/*
 * Adds an action that picks a directory, reads it through a DirectoryDataSource on a worker
 * thread, and opens the result in the application as a new tree-map document. The menu path and
 * openFileAutomatic both go through openFileOrChoose, which asks the user for a location when none
 * is given or it does not exist, matches a filter, and starts loadInBackground; openFile skips the
 * dialog. The worker shows a wait cursor on the container, builds the model and a FileDocument
 * named after the directory, and posts newData to the event thread. The action is enabled only
 * when the security manager, if there is one, allows reading the current directory.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.DataModelException;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.FileDialogRequest;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.swing.FolderChooser;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DirectoryDataSource;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.DirectoryFilter;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.action.LocalizedAction;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

import nu.xom.Element;

public class OpenDirectoryAction extends LocalizedAction {
    final TreeMapGUIApplication application;
    final Container container;
    /**
     * The single known filter; fileFilters holds just this one, so a filter lookup yields it or
     * null.
     */
    private static final FormatFileFilter directoryFilter = new DirectoryFilter();
    private final FormatFileFilter defaultFilter = directoryFilter;

    private static final FileFilter[] fileFilters = new FileFilter[]{
            directoryFilter,
    };


    public OpenDirectoryAction(TreeMapGUIApplication application, Container container, ResourcesProvider resources) {
        super("Open Directory", "action.opendirectory.label", true, resources);
        this.application = application;
        this.container = container;
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        URL url = resources.getUrl("Open16.gif");
        if (url != null) {
            Icon icon = new ImageIcon(url);
            putValue(Action.SMALL_ICON, icon);
        }

        updateEnabledState();
    }

    public GUIApplication getApplication() {
        return application;
    }

    /**
     * Returns the first filter in fileFilters that accepts file, or null if none does.
     */
    public static FileFilter getFileFilter(File file) {
        FileFilter fileFilter = null;
        for (FileFilter aFileFilters : fileFilters) {
            if (aFileFilters.accept(file)) {
                fileFilter = aFileFilters;
                break;
            }

        }
        return fileFilter;
    }


    public void actionPerformed(ActionEvent e) {
        openFileOrChoose(null);
    }

    /**
     * With no file, the working directory is listed through the default filter and its entry is
     * used only when exactly one matches; with zero or several matches file stays null and
     * openFileOrChoose asks the user.
     */
    public void openFileAutomatic(File file, String itemField, String colorField, String colorMin, String colorMid, String colorMax) {
        if (file == null) {
            File workingDirFile = new File(System.getProperty("user.dir"));
            File[] files = workingDirFile.listFiles(defaultFilter);
            if (files.length == 1) {
                file = files[0];
            }
        }

        openFileOrChoose(file);
    }

    /**
     * A null or nonexistent file leads to a choose request rooted at the working directory; if
     * that yields null or a path that does not exist, nothing is loaded.
     */
    void openFileOrChoose(File file) {
        FileFilter fileFilter = null;
        if (file == null || !file.exists()) {
            String workingDirectory = System.getProperty("user.dir");
            FolderChooser fileChooser = new FolderChooser(new File(workingDirectory));
            file = FileDialogRequest.chooseFile(application, new File(workingDirectory));
        }
        // fileFilter is still null here, so any non-null file is matched against fileFilters,
        // taking the first filter that accepts it.
        if (file != null && fileFilter == null) {
            for (FileFilter aFileFilters : fileFilters) {
                if (aFileFilters.accept(file)) {
                    fileFilter = aFileFilters;
                    break;
                }
            }
        }
        if (file != null && file.exists()) {
            loadInBackground(file, null, fileFilter);
        }
    }

    public void openFile(File file, FileFilter fileFilter) {
        loadInBackground(file, null, fileFilter);
    }

    /**
     * When a configuration element is given it is loaded into the model after the model is built;
     * both callers in this class pass null.
     */
    private void loadInBackground(final File file, final Element configurationElement,
                                  final FileFilter filter) {

        new Thread(new Runnable() {
            public void run() {
                // Cursor changes are queued on the event thread because Swing components are
                // updated there; a null container skips them.
                if (container != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            container.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        }
                    });
                }

                try {
                    DataSource dataSource = new DirectoryDataSource(file);
                    TableModel tableModel = dataSource.load(container);
                    // The model is built with null as its third argument, so no default settings
                    // are passed in.
                    final MTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, tableModel, null);
                    if (configurationElement != null) {
                        treeMapModel.load(configurationElement);
                    }

                    String filename = file.getName();
                    // A name of "/" or an empty name (a file system root) is replaced with Root.
                    if ("/".equals(filename) || filename.length() == 0) {
                        filename = "Root";
                    }
                    System.err.println("");
                    // Every character other than a letter, digit, hyphen, underscore or dot
                    // becomes an underscore before .mtm is added, so a directory named my data
                    // gives my_data.mtm.
                    final FileDocument document = new FileDocument(application.getFileFormat(), new File(filename.replaceAll("[^a-zA-Z0-9-_\\.]", "_") + ".mtm")) {
                        @Override
                        public void openData() {
                            // the data is already loaded, so nothing happens here
                        }

                        @Override
                        public Object getData() {
                            return treeMapModel;
                        }
                    };
                    // newData runs on the event thread, and its DataModelException is reported
                    // there without a parent component.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                getApplication().newData(document);
                            } catch (DataModelException e1) {
                                ExceptionHandler.getInstance().handle(e1);
                            }
                        }
                    });
                } catch (IOException ioe) {
                    // Load failures of these two kinds are reported directly from the worker
                    // thread, unlike newData failures, which are reported on the event thread.
                    ExceptionHandler.getInstance().handle(ioe);
                } catch (SQLException e) {
                    ExceptionHandler.getInstance().handle(e);
                } finally {
                    // The finally block queues the cursor reset after a success or any failure,
                    // and since it is queued after the earlier events it runs after them.
                    if (container != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                container.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Any exception from checkRead, such as a denied read of the current directory, disables the
     * action; with no security manager it is always enabled.
     */
    private void updateEnabledState() {
        try {
            // This will throw a java.security.AccessControlException in an Applet
            // context
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkRead("."); //$NON-NLS-1$
            }
            setEnabled(true);
        } catch (Exception sec) {
            setEnabled(false);
        }
    }
}
