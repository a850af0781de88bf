/*
 * Walks a directory tree depth first and keeps one row of metadata for every non-directory file it
 * finds. Each row holds the file's relative folder path, fields derived from its name, size,
 * modification time split into calendar fields, system icon and a path field. An optional
 * ProgressMonitor counts directories: its maximum grows as each directory's subdirectories are
 * found, and its progress rises as each subtree finishes. Cancelling stops the walk from entering
 * further directories. All rows are built in the constructor, and the model only reads them
 * afterwards.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.FileNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileSystemView;

/**
 * A table model of the directory structure starting from a given directory.
 */
public class DirectoryStructureTableModel extends AbstractTableModel {

    /**
     * Each element is an Object[12] from createRow, stored in walk order.
     */
    private final List rows;
    private final FileSystemView fileSystemView;

    /**
     * May be null; every use of it is guarded.
     */
    private final ProgressMonitor progressMonitor;
    /**
     * Counts directories finished so far, the root included.
     */
    private int processedCount = 0;
    /**
     * One Calendar is reused for every row; createRow resets it with setTimeInMillis before
     * reading any field.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DirectoryStructureTableModel(File root, ProgressMonitor progressMonitor) {
        rows = new ArrayList();
        this.progressMonitor = progressMonitor;

        fileSystemView = FileSystemView.getFileSystemView();
        if (progressMonitor != null) {
            // The initial maximum of 1 stands for the root directory, which is counted once
            // addFiles returns.
            progressMonitor.setMaximum(1);
        }
        // Files directly in the root get an empty path array, and the root's own name never
        // appears in any path.
        addFiles(root, new String[]{});
        processedCount++;
        if (progressMonitor != null) {
            progressMonitor.setProgress(processedCount);
        }
    }

    private void addFiles(File directory, String[] path)  {
        // Cancellation is checked only on entering a directory, so rows already added stay and the
        // current listing still finishes.
        if (progressMonitor == null || !progressMonitor.isCanceled()) {
            List directories = new ArrayList();
            File[] files = directory.listFiles();
            // Unreadable directories yield no listing
            if (files == null) {
                files = new File[0];
            }
            // A directory's own files are added before any of its subdirectories are walked, so
            // its rows come before theirs.
            for (File file : files) {
                if (file.isDirectory()) {
                    directories.add(file);
                } else {
                    Icon icon = null;
                    // Icon lookup failures are swallowed, leaving the row with a null icon.
                    try {
                        if (file.exists()) {
                            icon = fileSystemView.getSystemIcon(file);
                        }
                    } catch (RuntimeException e) {
                    }
                    rows.add(createRow(path, file, icon));
                }
            }
            if (progressMonitor != null) {
                // Example: if the root holds two subdirectories, the maximum goes from 1 to 3, and
                // progress reaches 3 once both subtrees and the root are done.
                progressMonitor.setMaximum(progressMonitor.getMaximum() + directories.size());
            }
            for (Object aDirectory : directories) {
                File file = (File) aDirectory;
                if (progressMonitor != null) {
                    progressMonitor.setNote(file.getName());
                }
                // Example: path {"a"} and subdirectory "b" give {"a", "b"}.
                String[] newPath = new String[path.length + 1];
                System.arraycopy(path, 0, newPath, 0, path.length);
                newPath[newPath.length - 1] = file.getName();
                addFiles(file, newPath);
                processedCount++;
                if (progressMonitor != null) {
                    progressMonitor.setProgress(processedCount);
                }
            }
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        // Rows hold 12 elements but only 11 columns are reported, so element 11 is stored yet lies
        // outside the visible columns.
        return 11;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] row = (Object[]) rows.get(rowIndex);
        return row[columnIndex];
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Path";
            case 1:
                return "Name";
            case 2:
                return "Type";
            case 3:
                return "Size";
            case 4:
                return "Modified";
            case 5:
                return "Year";
            case 6:
                return "Month";
            case 7:
                return "Day";
            case 8:
                return "Day of Week";
            case 9:
                return "Hour";
            case 10:
                return "Icon";
            case 11:
                return "Path";
            // Any index not named above yields null.
            default:
                return null;
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class cls = null;
        switch (columnIndex) {
            case 0:
                // The path column holds the String[] of folder names, not joined text.
                cls = String[].class;
                break;
            case 1:
                cls = String.class;
                break;
            case 2:
                cls = String.class;
                break;
            case 3:
                cls = Long.class;
                break;
            case 4:
                cls = Date.class;
                break;
            case 5:
                cls = Integer.class;
                break;
            case 6:
                cls = Integer.class;
                break;
            case 7:
                cls = Integer.class;
                break;
            case 8:
                cls = Integer.class;
                break;
            case 9:
                cls = Integer.class;
                break;
            case 10:
                cls = Icon.class;
                break;
            case 11:
                cls = String.class;
                break;
        }
        return cls;
    }

    private Object[] createRow(String[] path, File file, Icon icon) {
        // File.lastModified gives 0 when the time cannot be read, which yields the epoch date.
        // MONTH counts from 0, DAY_OF_WEEK from 1 for Sunday, and HOUR_OF_DAY is the 24-hour
        // field, 0 to 23.
        calendar.setTimeInMillis(file.lastModified());

        // Slots 5 to 9 come from the calendar set above, so they describe the same time as the
        // Date in slot 4, in the default time zone.
        Object[] object = new Object[12];
        object[0] = path;
        object[1] = FileNameUtil.displayName(file.getName());
        object[2] = FileNameUtil.type(file.getName());
        // File.length gives 0 for a file that no longer exists.
        object[3] = file.length();
        object[4] = new Date(file.lastModified());
        object[5] = calendar.get(Calendar.YEAR);
        object[6] = calendar.get(Calendar.MONTH);
        object[7] = calendar.get(Calendar.DAY_OF_MONTH);
        object[8] = calendar.get(Calendar.DAY_OF_WEEK);
        object[9] = calendar.get(Calendar.HOUR_OF_DAY);
        object[10] = icon;
        object[11] = FileNameUtil.path(file.getAbsolutePath());

        return object;
    }

}
