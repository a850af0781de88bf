package com.daltevex.util.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers for file names: extensions, base names and folders.
 */
public class FileNameUtil {

    private FileNameUtil() {
    }

    /**
     * Returns the extension of the file's name (the text after its last dot), or null when the
     * name has none.
     */
    public static String getExtension(File file) {
        return getExtension(file.getName());
    }

    /**
     * Returns the extension of the last part of the path (the text after its last dot), or null
     * when it has none. A gzip suffix keeps the extension before it: "a.csv.gz" gives "csv.gz".
     */
    public static String getExtension(String fileName) {
        String name = lastPart(fileName);
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot == name.length() - 1) {
            return null;
        }
        int inner = name.lastIndexOf('.', dot - 1);
        if (name.substring(dot + 1).equalsIgnoreCase("gz") && inner > 0) {
            return name.substring(inner + 1);
        }
        return name.substring(dot + 1);
    }

    /**
     * Returns the file, with ".extension" appended unless its name already ends with it (ignoring
     * case).
     */
    public static File withExtension(File file, String extension) {
        String name = withExtension(file.getName(), extension);
        return name.equals(file.getName()) ? file : new File(file.getParentFile(), name);
    }

    /**
     * Returns the file name, with ".extension" appended unless it already ends with it (ignoring
     * case).
     */
    public static String withExtension(String fileName, String extension) {
        if (extension == null || extension.length() == 0) {
            return fileName;
        }
        String ext = getExtension(fileName);
        boolean hasIt = ext != null && (ext.equalsIgnoreCase(extension)
                || ext.regionMatches(true, ext.length() - extension.length() - 1, "." + extension, 0,
                        extension.length() + 1));
        return hasIt ? fileName : fileName + '.' + extension;
    }

    /**
     * Returns the name without its extension.
     */
    public static String displayName(String fileName) {
        String ext = getExtension(fileName);
        return ext == null ? fileName : fileName.substring(0, fileName.length() - ext.length() - 1);
    }

    /**
     * Returns the extension in lower case, or null when the name has none.
     */
    public static String type(String fileName) {
        String ext = getExtension(fileName);
        return ext == null ? null : ext.toLowerCase();
    }

    /**
     * Returns the folder part of a path (up to its last separator), or the empty string.
     */
    public static String path(String path) {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        return i >= 0 ? path.substring(0, i) : "";
    }

    /**
     * Copies the whole input to the output and closes the input; the output stays open.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    private static String lastPart(String path) {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i >= 0 ? path.substring(i + 1) : path;
    }
}
