/*
 * Reads a project file in the XML data interchange format into a ProjectTableModel. load opens the
 * stream for the file or URL and passes it with a MicrosoftProjectXmlFilter to the model. It
 * closes the stream whether or not construction succeeds.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ProjectTableModel;
import com.daltevex.util.fileformat.MicrosoftProjectXmlFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

public class MicrosoftProjectDataInterchangeDataSource extends FileURLDataSource {

    /**
     * Constructs a data source from a Microsoft Project data interchange file.
     *
     * @param file the file.
     */
    public MicrosoftProjectDataInterchangeDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectDataInterchangeDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "MicrosoftProjectDataInterchange";
    }

    public TableModel load(final Component component) throws IOException {
        final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
        final ProjectTableModel model;
        try {
            // The model is kept in a local and returned only after the stream is closed, so
            // ProjectTableModel must read everything it needs while it is constructed.
            model = new ProjectTableModel(inputStream, new MicrosoftProjectXmlFilter());
        } finally {
            inputStream.close();
        }
        return model;
    }
}
