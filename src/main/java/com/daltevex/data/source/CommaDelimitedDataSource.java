/*
 * Loads comma-delimited text from a file or URL into a RowMajorTableModel, decoding it with a
 * named charset that defaults to UTF-8. When requested and the table has an empty column, the
 * result is wrapped in a TreeMapTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.util.io.InputStreamDecoder;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.swing.table.TableModel;

public class CommaDelimitedDataSource extends FileURLDataSource {

    /**
     * Charset name; it is looked up only when load runs, not when the source is built.
     */
    private final String charsetName;

    public CommaDelimitedDataSource(File file, String encoding) {
        super(file);
        this.charsetName = encoding;
    }

    public CommaDelimitedDataSource(URL url, String encoding) {
        super(url);
        this.charsetName = encoding;
    }

    public CommaDelimitedDataSource(File file) {
        this(file, "UTF-8");
    }

    public CommaDelimitedDataSource(URL url) {
        this(url, "UTF-8");
    }

    @Override
    public String getType() {
        return "CommaDelimited";
    }

    public TableModel load(Component contentPane) throws IOException {
        return load(contentPane, true, true);
    }

    /**
     * autoConvert is passed to RowMajorTableModel, and the one-argument load turns both options
     * on.
     */
    public TableModel load(Component contentPane, boolean autoConvert, boolean addTreeMapColumnsIfNecessary) throws IOException {
        contentPane = checkContentPane(contentPane);
        BufferedInputStream inputStream = openInputStream(contentPane);

        final RowMajorTableModel tableModel;
        try {
            // Charset.forName throws an unchecked exception for an unknown or malformed name; the
            // finally block still closes the stream.
            PerfectDataReader reader = new PerfectDataReader(new InputStreamDecoder(inputStream, Charset.forName(charsetName)).getReader(), TokenizerFactory.getCommaDelimitedInstance(), true, false, "String");
            reader.setFileLoader(getFileLoader());

            tableModel = new RowMajorTableModel(reader, autoConvert);
        } finally {
            // The stream closes right after the model is built, so building it must consume all
            // the data the table needs.
            inputStream.close();
        }

        if (addTreeMapColumnsIfNecessary && TreeMapTableModel.containsEmptyColumn(tableModel)) {
            return new TreeMapTableModel(tableModel);
        } else {
            return tableModel;
        }
    }

}
