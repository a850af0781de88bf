/*
 * Builds a table model from the first entry of a zip archive read from a file or URL. If that
 * entry is named Asset.txt, a static asset loader on another source class reads it and lipperAsset
 * is set. That flag makes getDocument return the asset document instead of a minimal default
 * TreeMap description.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.ZipTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

public class ZipDataSource extends FileURLDataSource {
    /**
     * Set to true only when load sees Asset.txt first and never reset, so later loads keep
     * getDocument returning the asset document.
     */
    private boolean lipperAsset = false;

    public ZipDataSource(File file) {
        super(file);
    }

    public ZipDataSource(URL url) {
        super(url);
    }
    
    @Override
    public String getType() {
        return "Zip";
    }

    public TableModel load(Component parent) throws IOException {
        TableModel origTableModel;
        final BufferedInputStream bis = openInputStream(checkContentPane(parent));
        final ZipInputStream in = new ZipInputStream(bis);
        try {
        // Only the first entry is examined; an empty archive passes a null entry to
        // loadTableModel.
        ZipEntry entry = in.getNextEntry();
        if (entry != null && entry.getName().equals("Asset.txt")) {
            origTableModel = LipperDataSource.loadAssetTableModel(in, entry);
            lipperAsset = true;
        } else {
            origTableModel = loadTableModel(in, entry);
        }
        } finally {
            // Closing the ZipInputStream also closes the buffered stream beneath it.
            in.close();
        }
        return origTableModel;
    }

    @Override
    public Document getDocument(ApplicationModel am) {
        if (lipperAsset) {
            return LipperDataSource.createDocument(am);
        } else {
            // Default description: a TreeMap root holding a Layout whose Labeling is named None.
            final Element treeMapEle = new Element("TreeMap");
            final Element layoutEle = new Element("Layout");
            treeMapEle.appendChild(layoutEle);
            final Element labelingEle = new Element("Labeling");
            labelingEle.addAttribute(new Attribute("name", "None"));
            layoutEle.appendChild(labelingEle);
            return new Document(treeMapEle);
        }
    }

    /**
     * Static and package-visible, so callable without an instance from this package.
     */
    static ZipTableModel loadTableModel(ZipInputStream in, ZipEntry entry) {
        return new ZipTableModel(in, entry);
    }
}
