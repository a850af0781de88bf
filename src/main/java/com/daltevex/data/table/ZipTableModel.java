package com.daltevex.data.table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The contents of a ZIP archive, one row per file: its folder path, name, size, compressed size
 * and time. Reading starts at the given entry (the one already taken from the stream).
 */
public class ZipTableModel extends AbstractTableModel {
    private static final String[] columnNames = {"Path", "Name", "Size", "Compressed Size", "Modified"};
    private static final Class[] columnClasses = {String[].class, String.class, Long.class, Long.class, Date.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    public ZipTableModel(ZipInputStream in, ZipEntry entry) {
        try {
            while (entry != null) {
                if (!entry.isDirectory()) {
                    long size = entry.getSize();
                    if (size < 0) {
                        // Sizes of streamed entries are only known once the entry is read.
                        size = 0;
                        final byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            size += n;
                        }
                    }
                    final String[] parts = entry.getName().split("/");
                    final String[] path = new String[parts.length - 1];
                    System.arraycopy(parts, 0, path, 0, path.length);
                    rows.add(new Object[]{path, parts[parts.length - 1], size,
                            entry.getCompressedSize() >= 0 ? entry.getCompressedSize() : null,
                            entry.getTime() >= 0 ? new Date(entry.getTime()) : null});
                }
                entry = in.getNextEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
