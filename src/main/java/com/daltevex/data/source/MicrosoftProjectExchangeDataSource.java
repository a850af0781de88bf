/*
 * Reads a project file in the exchange format into a ProjectTableModel, with
 * MicrosoftProjectMpxFilter selecting the parser format. The stream opened for the file or URL is
 * closed whether or not the model is built.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ProjectTableModel;
import com.daltevex.util.fileformat.MicrosoftProjectMpxFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

public class MicrosoftProjectExchangeDataSource extends FileURLDataSource {

    /**
     * Constructs a data source from a Microsoft Project exchange file.
     *
     * @param file the file.
     */
    public MicrosoftProjectExchangeDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectExchangeDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "MicrosoftProjectExchange";
    }

    public TableModel load(final Component component) throws IOException {
        final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
        try {
            // The stream is closed in the finally block before the model is returned, so the
            // ProjectTableModel constructor has to read all of its data up front.
            return new ProjectTableModel(inputStream, new MicrosoftProjectMpxFilter());
        } finally {
            inputStream.close();
        }
    }
}
