/*
 * Reads tab-delimited text from a file or URL into a row-major table, using a chosen character
 * encoding that defaults to UTF-8. The short load detects column types and passes no extra
 * typemaps. The longer form lets callers turn detection off or pass typemap builders on to the
 * reader. A table with an empty column is returned wrapped in a TreeMapTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TreeMapTableModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.io.InputStreamDecoder;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.swing.table.TableModel;

public class TabDelimitedDataSource extends FileURLDataSource {

    public static final String type = "TabDelimited";
    /**
     * The charset name is resolved only at load time, so a name that Charset.forName does not know
     * fails there, not in the constructor.
     */
    private final String encoding;

    public TabDelimitedDataSource(File file, String encoding) {
        super(file);
        this.encoding = encoding;
    }

    public TabDelimitedDataSource(URL url, String encoding) {
        super(url);
        this.encoding = encoding;
    }

    public TabDelimitedDataSource(File file) {
        this(file, "UTF-8");
    }

    public TabDelimitedDataSource(URL url) {
        this(url, "UTF-8");
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public TableModel load(Component contentPane) throws IOException {
        return load(contentPane, true);
    }

    public TableModel load(Component contentPane, boolean detectColumnTypes, TypemapModel.Builder... typemaps) throws IOException {
        BufferedInputStream bufferedInputStream = openInputStream(checkContentPane(contentPane));
        RowMajorTableModel tableModel;
        try {
            BufferedReader bufferedReader = new InputStreamDecoder(bufferedInputStream, Charset.forName(encoding)).getReader();
            PerfectDataReader dataReader = new PerfectDataReader(bufferedReader, TokenizerFactory.getTabDelimitedInstance(), true, false, "String", 0, Integer.MAX_VALUE, null, 1, DefaultTypemapModel.getInstance(), typemaps);
            dataReader.setFileLoader(getFileLoader());
            // The text has to be read here, because the finally block closes the stream right
            // afterwards.
            tableModel = new RowMajorTableModel(dataReader, detectColumnTypes);
        } finally {
            bufferedInputStream.close();
        }

        // This check runs on the finished table after the stream is closed. When it finds an empty
        // column, the table is passed to TreeMapTableModel instead of being returned directly.
        if (TreeMapTableModel.containsEmptyColumn(tableModel)) {
            return new TreeMapTableModel(tableModel);
        }
        return tableModel;
    }

}
