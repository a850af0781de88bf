/*
 * Builds a tag cloud table from plain text in a file or URL. It also supplies a fixed layout
 * document that selects the Tag Cloud algorithm. load passes the text through PlainTextExtractor
 * into TagCloudTableModel, while getDocument does not depend on what was loaded.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.io.fileformat.PlainTextExtractor;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

public class TextTagCloudDataSource extends FileURLDataSource {

    public TextTagCloudDataSource(File file) {
        super(file);
    }

    public TextTagCloudDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "TextTagCloud";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        BufferedInputStream inputStream = openInputStream(checkContentPane(contentPain));
        try {
            // The stream closes as soon as this constructor returns, so the model must read all of
            // the text while it is being built.
            return new TagCloudTableModel(inputStream, new PlainTextExtractor());
        } finally {
            inputStream.close();
        }
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        // Builds a new TreeMap, Layout and Algorithm element tree on every call; the
        // applicationModel argument is not used.
        Element treeMapElement = new Element("TreeMap");

        Element layoutElement = new Element("Layout");
        treeMapElement.appendChild(layoutElement);

        Element algorithmElement = new Element("Algorithm");
        algorithmElement.addAttribute(new Attribute("name", "Tag Cloud"));
        layoutElement.appendChild(algorithmElement);

        return new Document(treeMapElement);
    }
}
