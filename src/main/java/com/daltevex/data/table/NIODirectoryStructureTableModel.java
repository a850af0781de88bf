/*
 * Builds an in-memory table of every regular file below a folder, with one row of eleven values
 * per file. The constructor walks the tree with Files.walkFileTree and the nested visitor. The
 * visitor appends a row from toRow for each file and, after each directory, advances the optional
 * ProgressMonitor and stops the walk if it was cancelled. All rows are built before the
 * constructor returns, and the accessors only read the stored arrays.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.FileNameUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

public class NIODirectoryStructureTableModel extends AbstractTableModel {
    final List rows;
    final ProgressMonitor progressMonitor;
    /**
     * Progress is 1 before the walk, rises by one for each finished directory, and is set to
     * Integer.MAX_VALUE when the walk is done.
     */
    int progress = 0;
    /**
     * Reused by every toRow call, which sets its time first, to split the modification time into
     * calendar fields in the default time zone.
     */
    private final Calendar calendar = Calendar.getInstance();

    public NIODirectoryStructureTableModel(File folder, ProgressMonitor progressMonitor) {
        this(folder.toPath(), progressMonitor);
    }

    public NIODirectoryStructureTableModel(Path folder, ProgressMonitor progressMonitor) {
        rows = new ArrayList();
        this.progressMonitor = progressMonitor;

        progress++;
        if (progressMonitor != null) {
            progressMonitor.setProgress(progress);
        }
        try {
            // An IOException from the walk is only printed, so rows collected before it stay in
            // the table.
            Files.walkFileTree(folder, new PrintFiles(this));
        } catch (IOException e) {
            e.printStackTrace();
        }

        progress = Integer.MAX_VALUE;
        if (progressMonitor != null) {
            progressMonitor.setProgress(progress);
        }

        System.out.println("Loaded " + getRowCount() + " files");
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 11;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows are the Object[11] arrays built by toRow, in the column order given by
        // getColumnName and getColumnClass.
        return ((Object[]) rows.get(rowIndex))[columnIndex];
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0: return "Path";
            case 1: return "Name";
            case 2: return "Type";
            case 3: return "Size";
            case 4: return "Modified";
            case 5: return "Year";
            case 6: return "Month";
            case 7: return "Day";
            case 8: return "Day of Week";
            case 9: return "Hour";
            case 10:return "Path";
        }
        return null;
    }

    public Class getColumnClass(int column) {
        switch (column) {
            case 0: return String[].class;
            case 1: return String.class;
            case 2: return String.class;
            case 3: return Long.class;
            case 4: return Date.class;
            case 5: return Integer.class;
            case 6: return Integer.class;
            case 7: return Integer.class;
            case 8: return Integer.class;
            case 9: return Integer.class;
            case 10: return String.class;
        }
        return null;
    }

    /**
     * Builds one row from a path and its attributes; the date parts in columns 5 to 9 all come
     * from the shared calendar set to the modification time.
     */
    final Object[] toRow(Path path, BasicFileAttributes attrs) {
        final File file = path.toFile();
        calendar.setTimeInMillis(attrs.lastModifiedTime().toMillis());

        Object[] row = new Object[11];
        // folderCount drops the file name from the count. For example, a/b/c.txt has 3 names, so
        // folderCount = 2 and row[0] = ["a", "b"]. A path with one name gives null.
        final int folderCount = Math.max(0, path.getNameCount() - 1);
        String values[] = null;
        if (folderCount > 0) {
            Path subPath = path.subpath(0, folderCount);
            values = new String[subPath.getNameCount()];
            for (int i = 0; i < subPath.getNameCount(); i++) {
                // Folder names are interned so the many rows under one folder share one String per
                // name.
                values[i] = subPath.getName(i).toString().intern();
            }
        } else {
            values = null;
        }
        row[0] = values;
        row[1] = FileNameUtil.displayName(file.getName());
        final String type = FileNameUtil.type(file.getName());
        row[2] = type != null ? type.intern() : type;
        row[3] = attrs.size();
        row[4] = new Date(attrs.lastModifiedTime().toMillis());
        row[5] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
        row[6] = calendar.get(Calendar.MONTH);
        row[7] = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        row[8] = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.HOUR_OF_DAY is the 0–23 hour of the day.
        row[9] = calendar.get(Calendar.HOUR_OF_DAY);
        row[10] = FileNameUtil.path(file.getAbsolutePath());
        return row;
    }

    public static void main(String[] args) {

        long t1 = System.currentTimeMillis();
        // Walks the first root directory of the default file system without a monitor, then prints
        // the heap in use after a garbage collection, the table size and the elapsed time in whole
        // seconds.
        TableModel folder = new NIODirectoryStructureTableModel(FileSystems.getDefault().getRootDirectories().iterator().next(), null);
        System.gc();
        System.err.println(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        System.err.println(folder.getRowCount() + " x " + folder.getColumnCount());
        long t2 = System.currentTimeMillis();
        System.err.println("Completed in " + (t2-t1)/1000+" seconds");
    }

    public static class PrintFiles extends SimpleFileVisitor<Path> {
        final NIODirectoryStructureTableModel model;

        public PrintFiles(NIODirectoryStructureTableModel model) {
            this.model = model;
        }

        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
            // Symbolic links and entries that are not regular files, such as devices, add no row;
            // the walk continues in every case.
            if (!attrs.isSymbolicLink()) {
                if (attrs.isRegularFile()) {
                    model.rows.add(model.toRow(file, attrs));
                }
            }
            attrs.size();
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
            // Runs after each directory's entries; a root directory has no file name, so its note
            // is cleared instead.
            if (model.progressMonitor != null) {
                model.progressMonitor.setProgress(++model.progress);
                if (dir.getFileName() != null) {
                    model.progressMonitor.setNote(dir.getFileName().toString());
                } else {
                    model.progressMonitor.setNote("");
                }
                if (model.progressMonitor.isCanceled()) {
                    return FileVisitResult.TERMINATE;
                }
            }
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult visitFileFailed(Path file, IOException e) {
            // Entries that cannot be read are skipped without a row, so one failure does not end
            // the walk.
            return FileVisitResult.CONTINUE;
        }
    }
}
