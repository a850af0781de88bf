package com.daltevex.data.type;

import java.io.File;
import java.io.Serializable;

/**
 * A cell naming a data file that can be opened as a data source of its own.
 */
public class DataFile implements Serializable, Comparable<DataFile> {
    private final File file;

    public DataFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public int compareTo(DataFile o) {
        return file.compareTo(o.file);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataFile && file.equals(((DataFile) o).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
