/*
 * Loads an SPSS data file into a table through SPSSTableModel, which is always handed a URL.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.SPSSTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.table.TableModel;

public class SpssDataSource extends FileURLDataSource {

    public SpssDataSource(File file) {
        super(file);
    }

    public SpssDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "spss";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        // This local url hides the field: the field's URL is used when it is set, otherwise the
        // file is turned into a file URL.
        URL url = this.url != null ? this.url : file.toURI().toURL();
        return new SPSSTableModel(url);
    }
}
