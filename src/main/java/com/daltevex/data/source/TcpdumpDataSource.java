/*
 * Turns a tcpdump capture, read from a file or URL, into a table through TcpdumpTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TcpdumpTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

public class TcpdumpDataSource extends FileURLDataSource {

    public TcpdumpDataSource(File file) {
        super(file);
    }

    public TcpdumpDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "tcpdump";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        BufferedInputStream bufferedInputStream = openInputStream(checkContentPane(contentPain));
        try {
            // The stream closes as soon as the constructor returns, so TcpdumpTableModel must read
            // the whole capture while it is being built.
            return new TcpdumpTableModel(bufferedInputStream);
        } finally {
            bufferedInputStream.close();
        }
    }

}
