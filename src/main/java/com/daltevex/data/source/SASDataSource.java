/*
 * Loads a SAS data file into a table through SASTableModel, which is always handed a local file.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.SASTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.table.TableModel;

public class SASDataSource extends FileURLDataSource {
    public SASDataSource(File file) {
        super(file);
    }

    public SASDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "sas";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        // The SAS reader reads files only, so a URL's content is copied to a temporary file.
        File sasFile = file;
        // Only URL sources take this path. The temporary copy is deleted in the finally block once
        // the model is built, and deleteOnExit serves as a fallback.
        if (sasFile == null) {
            sasFile = File.createTempFile("treemap", ".sas7bdat");
            sasFile.deleteOnExit();
            InputStream in = url.openStream();
            try {
                Files.copy(in, sasFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
        }
        try {
            return new SASTableModel(sasFile);
        } finally {
            // Only the temporary copy is deleted, never a file the caller supplied, so the table
            // model must finish reading the file inside its constructor.
            if (file == null) {
                sasFile.delete();
            }
        }
    }
}
