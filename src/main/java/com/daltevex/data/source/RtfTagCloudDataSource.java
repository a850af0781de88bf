/*
 * Builds a tag cloud table from an RTF file or URL: RtfTextExtractor pulls out the text and
 * TagCloudTableModel turns it into rows.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.TagCloudTableModel;
import com.daltevex.util.io.fileformat.RtfTextExtractor;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

public class RtfTagCloudDataSource extends FileURLDataSource {

    public RtfTagCloudDataSource(File file) {
        super(file);
    }

    public RtfTagCloudDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "RTFTagCloud";
    }

    @Override
    public TableModel load(Component contentPain) throws IOException {
        BufferedInputStream inputStream = openInputStream(checkContentPane(contentPain));
        try {
            // The stream is closed as soon as the constructor returns, so the model must read
            // everything it needs while it is being built.
            return new TagCloudTableModel(inputStream, new RtfTextExtractor());
        } finally {
            inputStream.close();
        }
    }
}
