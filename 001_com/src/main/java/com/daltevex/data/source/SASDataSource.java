package com.daltevex.data.source;

import com.daltevex.data.table.SASTableModel;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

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
    public TableModel load(Component contentPain) throws MalformedURLException {
        URL url = this.url != null ? this.url : file.toURI().toURL();
        return new SASTableModel(file);
    }
}
