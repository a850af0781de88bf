/*
 * Adds the Open action for data files: it takes or chooses a file, picks its format filter, loads
 * it through a DataSource on a worker thread, and shows the result as a new TreeMapMainPanel in
 * the parent container. openFile repeats the file chooser until an existing file is picked or the
 * user cancels, loadInBackground uses DirectoryDataSource for a directory filter and
 * DataSourceFactory otherwise, and openDataSource builds a DefaultCalculatedMTreeMapModel with the
 * default settings and any configuration before creating the view on the event thread.
 * autoOpenPending lets the automatic open from the working directory happen at most once, because
 * every openFile(File, Element) call clears it. A Timer given through setTimer is started by the
 * next openFileAutomatic call.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.application.treemap.v3.TreeMapMainPanel;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.data.source.DirectoryDataSource;
import com.daltevex.docking.DockingPanel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.fileformat.DirectoryFilter;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.NonDirectoryFilter;
import com.daltevex.util.swing.MFileChooser;
import com.daltevex.util.swing.ModelFrame;
import com.daltevex.util.swing.action.LocalizedAction;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.AccessControlException;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

import nu.xom.Element;

public class OpenFileAction extends LocalizedAction {
    final ModelFrame owner;
    final Container parent;
    final TreeMapActionsModel actionsModel;
    final RenderingHintsTarget dataOptions;
    final ResourcesProvider resources;
    /**
     * Passed to every model built by openDataSource; null until setDefaultSettings is called.
     */
    private Element defaultSettings = null;
    /**
     * The filter for the constructor's format name; it is the chooser's initial filter and limits
     * the working-directory scan in openFileAutomatic.
     */
    private FormatFileFilter fileFilter;
    private JFileChooser fileChooser;
    private Timer timer;
    /**
     * True until the first openFile(File, Element) call, whether it came from the menu or from
     * openFileAutomatic.
     */
    private boolean autoOpenPending = true;

    public OpenFileAction(String formatName, ModelFrame owner, Container parent, TreeMapActionsModel actionsModel, RenderingHintsTarget dataOptions, ResourcesProvider resources) {
        super("Open", "action.open.label", true, resources);
        this.owner = owner;
        this.parent = parent;
        this.actionsModel = actionsModel;
        this.dataOptions = dataOptions;
        this.resources = resources;
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        URL url = resources.getUrl("Open16.gif");
        if (url != null) {
            Icon icon = new ImageIcon(url);
            putValue(Action.SMALL_ICON, icon);
        }

        updateEnabledState();

        fileFilter = DataSourceFactory.getFileFilter(formatName);
    }

    /**
     * Returns the first DataSourceFactory filter that accepts file, or null if none does.
     */
    public static FileFilter getFileFilter(File file) {
        FileFilter fileFilter = null;
        for (FileFilter aFileFilters : DataSourceFactory.getFileFilters()) {
            if (aFileFilters.accept(file)) {
                fileFilter = aFileFilters;
                break;
            }

        }
        return fileFilter;
    }

    public static FormatFileFilter getFileFilter(String formatName) {
        return DataSourceFactory.getFileFilter(formatName);
    }

    /**
     * Built on first use and cached: files only, no accept-all filter, every factory filter
     * offered and the format filter preselected; if an AccessControlException is thrown, null is
     * returned and the next call tries again.
     */
    private JFileChooser createFileChooser() {
        if (fileChooser == null) {
            try {
                String workingDirectory = System.getProperty("user.dir");
                fileChooser = new MFileChooser(new File(workingDirectory));
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setControlButtonsAreShown(true);
                for (FileFilter fileFilter : DataSourceFactory.getFileFilters()) {
                    fileChooser.addChoosableFileFilter(fileFilter);
                }
                fileChooser.setFileFilter(fileFilter);
            } catch (AccessControlException ace) {
                fileChooser = null;
            }
        }
        return fileChooser;
    }

    public void actionPerformed(ActionEvent e) {
        openFile(null, (Element) null);
    }

    /**
     * While still pending and given no file, the working directory is scanned with a
     * NonDirectoryFilter around the format filter, and the file is used only when exactly one
     * matches.
     */
    public void openFileAutomatic(File file, Element element) {
        if (autoOpenPending && file == null) {
            File workingDirFile = new File(System.getProperty("user.dir"));
            File[] files = workingDirFile.listFiles(new NonDirectoryFilter(fileFilter));
            if (files.length == 1) {
                file = files[0];
            }
        }

        // The timer is started once and dropped, so later calls do not start it again.
        if (timer != null) {
            timer.start();
            timer = null;
        }

        // Once the flag is cleared, a null file does nothing; while pending, a null file still
        // opens the chooser.
        if (autoOpenPending || file != null) {
            openFile(file, element);
        }
    }

    public void openFile(File file, Element element) {
        // Cleared first, so any open, even one the user cancels, stops later automatic opens.
        autoOpenPending = false;
        FileFilter fileFilter = null;
        // Repeats until the file exists: picking a name that does not exist shows the chooser
        // again, and Cancel returns without loading.
        do {
            if (file == null || !file.exists()) {
                JFileChooser chooser = createFileChooser();
                if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
                    file = chooser.getSelectedFile();
                    fileFilter = chooser.getFileFilter();
                } else {
                    return;
                }
            }

            // The filter chosen in the dialog is kept; only a file passed in by the caller is
            // matched against the factory filters, taking the first that accepts it.
            if (file != null && fileFilter == null) {
                for (FileFilter aFileFilters : DataSourceFactory.getFileFilters()) {
                    if (aFileFilters.accept(file)) {
                        fileFilter = aFileFilters;
                        break;
                    }
                }
            }
        } while (file == null || !file.exists());
        loadInBackground(file, element, fileFilter);
    }

    /**
     * Skips the chooser and the existence check, so the caller supplies a usable file and filter.
     */
    public void openFile(File file, FileFilter fileFilter) {
        loadInBackground(file, null, fileFilter);
    }

    private void loadInBackground(final File file, final Element configurationElement,
                                  final FileFilter filter) {

        new Thread(new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    }
                });

                try {
                    DataSource dataSource;
                    // A directory filter selects DirectoryDataSource; any other filter, including
                    // null, is handed to DataSourceFactory with the file.
                    if (filter instanceof DirectoryFilter) {
                        dataSource = new DirectoryDataSource(file);
                    } else {
                        dataSource = DataSourceFactory.getDataSource(file, filter);
                    }
                    TableModel tableModel = dataSource.load(parent);
                    // A null table model ends the load with no view; owner.setFile runs on this
                    // worker thread before openDataSource.
                    if (tableModel != null) {
                        owner.setFile(file);
                        openDataSource(dataSource, configurationElement, tableModel, null);
                    }
                } catch (IOException ioe) {
                    ExceptionHandler.getInstance().handle(ioe);
                } catch (SQLException e) {
                    ExceptionHandler.getInstance().handle(e);
                } finally {
                    // Queued after the load, so the wait cursor covers it, including on any
                    // failure.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Called from the worker with a null filename, so the queued branch is taken; on the event
     * thread the view is built at once instead.
     */
    public void openDataSource(final DataSource dataSource, final Element configurationElement, TableModel tableModel, final String filename) {
        if (actionsModel.isExpertMode()) {
            // In expert mode the table size is printed, for example Loaded 120 rows X 5 columns.
            System.out.println("Loaded " + tableModel.getRowCount() + " rows X " + tableModel.getColumnCount() + " columns");
        }
        final CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, tableModel, defaultSettings);
        // The configuration element is loaded after the model has been built with defaultSettings.
        if (configurationElement != null) {
            treeMapModel.load(configurationElement);
        }

        Runnable runnable = new Runnable() {
            public void run() {
                if (filename != null && owner != null)
                    owner.setFileName(filename);
                // parent is cast to DockingPanel here, so a parent of any other type throws
                // ClassCastException on the event thread.
                TreeMapMainPanel view = new TreeMapMainPanel(null, (DockingPanel) parent, actionsModel, null, null, treeMapModel, resources, dataOptions);
            }
        };

        if (SwingUtilities.isEventDispatchThread()) runnable.run();
        else SwingUtilities.invokeLater(runnable);
    }

    /**
     * Kept until the next openFileAutomatic call, which starts it and clears the field.
     */
    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public void setDefaultSettings(Element defaultSettings) {
        this.defaultSettings = defaultSettings;
    }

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
