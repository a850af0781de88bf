package com.jidesoft.application.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FilenameFilter implementation that accepts files matching the FileFormat passed to the
 * constructor.
 *
 */
public class FileFormatFilenameFilter implements FilenameFilter {
    private FileFormat format;

    /**
     * Creates a new file filter.
     *
     * @param format the filter to use
     */
    public FileFormatFilenameFilter(FileFormat format) {
        this.format = format;
    }

    public FileFormat getFormat() {
        return format;
    }

    /**
     * Tests if a file or directory should be listed.
     *
     * @param parent the parent directory
     * @param name   the filename
     * @return true if the file should be listed
     */
    public boolean accept(File parent, String name) {
        boolean guarded = RunFlags.guard;
        // A File is built from parent and name so that directories can be detected; this touches
        // the file system for each entry.
        File f = new File(parent, name);
        boolean directory = f.isDirectory();
        if (!guarded) {
            // Directories are always accepted; other names only when their extension matches the
            // format, ignoring case.
            return directory || format.isFormat(f);
        }
        return directory;
    }
}
