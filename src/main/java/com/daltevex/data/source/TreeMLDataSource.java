/*
 * Loads a TreeML file or URL into a table through TreeMLTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TreeMLTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

public class TreeMLDataSource extends FileURLDataSource {

    public TreeMLDataSource(File file) {
        super(file);
    }

    public TreeMLDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "treeml";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        BufferedInputStream inputStream = openInputStream(checkContentPane(contentPain));
        try {
            // The finally block closes the stream once the constructor returns, so
            // TreeMLTableModel must parse the whole document during construction.
            return new TreeMLTableModel(inputStream);
        } finally {
            inputStream.close();
        }
    }

}
