package com.daltevex.data.source;

import com.daltevex.data.table.JSONTableModel;
import com.daltevex.data.table.SimpleTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

/**
 * Reads JSON from an InputStream
 */
public class JSONDataSource extends FileURLDataSource {

    public JSONDataSource(File file) {
        super(file);
    }

    public JSONDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "JSON";
    }

    public TableModel load(Component component) throws IOException {
        return load(component, true);
    }

    /**
     * The flag is handed on to SimpleTableModel. The stream is closed once both models are built
     * or construction fails, so their constructors must read everything they need from it.
     */
    public TableModel load(final Component component, boolean load) throws IOException {
        final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
        try {
            final JSONTableModel model = new JSONTableModel(inputStream);
            return new SimpleTableModel(model, load);
        } finally {
            inputStream.close();
        }
    }
}
