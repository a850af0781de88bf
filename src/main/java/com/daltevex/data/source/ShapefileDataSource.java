/*
 * Loads a shapefile into a table through ShapefileTableModel, which is always handed a URL.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ShapefileTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.table.TableModel;

public class ShapefileDataSource extends FileURLDataSource {

    public ShapefileDataSource(File file) {
        super(file);
    }

    public ShapefileDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "shapefile";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        // The URL is used when it is set; otherwise the file is turned into a file URL, so one of
        // the two must be non-null.
        return new ShapefileTableModel(url != null ? url : file.toURI().toURL());
    }
}
