/*
 * Reads a project file into a ProjectTableModel, with MicrosoftProjectFilter selecting the format.
 * The stream opened for the file or URL is closed whether or not the model is built.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ProjectTableModel;
import com.daltevex.util.fileformat.MicrosoftProjectFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

public class MicrosoftProjectDataSource extends FileURLDataSource {

    /**
     * Constructs a data source from a Microsoft Project file.
     *
     * @param file the file.
     */
    public MicrosoftProjectDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "MicrosoftProjectDataSource";
    }

    public TableModel load(final Component component) throws IOException {
        final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
        try {
            // The finally block closes the stream before the model reaches the caller, so the
            // ProjectTableModel constructor must read everything it needs.
            return new ProjectTableModel(inputStream, new MicrosoftProjectFilter());
        } finally {
            inputStream.close();
        }
    }
}
