/*
 * Loads a table from a file or URL and picks the format by reading its first bytes. The input can
 * be a zip archive holding a serialized table and an XML layout, a gzip-compressed serialized
 * table, or an XML query that names another data source; anything else is read as tab-delimited
 * text. load fills the tableModel field, and in the zip and XML cases also the document field,
 * which getDocument then returns. getDocument only reflects the most recent load, so it should be
 * called after load.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.DataModelTableModel;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.io.InputStreamDecoder;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

public class ProfilePlotDataSource extends FileURLDataSource {

    /**
     * Result of the last load; set to null when a serialized object is neither a DataModel nor a
     * TableModel.
     */
    private TableModel tableModel;
    /**
     * Layout document from the last zip or XML load. The gzip and text branches leave it
     * untouched, so it keeps any value an earlier load stored.
     */
    private Document document;

    public ProfilePlotDataSource(File file) {
        super(file);
    }

    public ProfilePlotDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "ProfilePlot";
    }


        @Override
    public TableModel load(Component contentPain) throws IOException {
        // The mark limit below must cover the magic bytes that are read before reset.
        byte[] ZIP_MAGIC = new byte[] { (byte)0x50, (byte)0x4B, (byte)0x03, (byte)0x04 };
        byte[] GZIP_MAGIC = new byte[] { (byte)0x1F, (byte)0x8B, (byte)0x08 };
        byte[] XML_MAGIC = new byte[] { (byte) 0x3C, (byte) 0x3F, (byte) 0x78, (byte) 0x6D};

        BufferedInputStream bufferedInputStream = openInputStream(checkContentPane(contentPain));
        try {
        // The reset below rewinds to this point, so each branch's reader starts at the first byte
        // with the signature still in place.
        bufferedInputStream.mark(XML_MAGIC.length);

        // Check the magic value of the file
        byte[] magic = new byte[ZIP_MAGIC.length];
        bufferedInputStream.read(magic);
        // First three bytes, compared against the GZIP signature
        byte[] magicHead = new byte[GZIP_MAGIC.length];
        // The gzip signature is one byte shorter than the zip one, so only the first three sniffed
        // bytes are compared with it.
        System.arraycopy(magic, 0, magicHead, 0, magicHead.length);
        bufferedInputStream.reset();
        // Checks run in the order zip, gzip, XML; input that matches none of them falls through to
        // tab-delimited text.
        if (Arrays.equals(ZIP_MAGIC, magic)) {
            // ZIP file
            ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
            ZipEntry zipEntry;
            Builder parser = new Builder(false);
            Document profileplotDocument = null;
            try {
                // Entries are visited in archive order, and the loop stops at the first layout
                // entry that parses, so a datasource.ser entry placed after it is never read.
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if ("datasource.ser".equals(zipEntry.getName())) {
                        // The object stream reads through the zip stream, which yields only the
                        // current entry's bytes, and the filter constant limits which classes may
                        // be deserialized.
                        ObjectInputStream objectInputStream = new ObjectInputStream(zipInputStream);
                        objectInputStream.setObjectInputFilter(SERIALIZED_DATA_FILTER);
                        Object object = null;
                        try {
                            object = objectInputStream.readObject();
                        } catch (ClassNotFoundException e) {
                            throw new IOException(e);
                        }
                        // A DataModel is adapted into a table, while a TableModel is used as it
                        // is.
                        if (object instanceof DataModel) {
                            tableModel = new DataModelTableModel((DataModel)object);
                        } else if (object instanceof TableModel) {
                            tableModel = (TableModel) object;
                        } else {
                            tableModel = null;
                        }
                    } else if ("profileplot.xml".equals(zipEntry.getName()) || "ll-coords.xml".equals(zipEntry.getName())) {
                        try {
                            profileplotDocument = parser.build(zipInputStream);
                            break;
                        } catch (ParsingException e) {
                            // A layout that fails to parse is only printed. The loop moves on, and
                            // document stays null unless a later matching entry parses.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Entries with any other name are skipped.
                        zipInputStream.closeEntry();
                    }
                }
            } catch (IOException e) {
                throw e;
            }
            // Stored even when null, which replaces any document from an earlier load.
            document = profileplotDocument;
        } else if (Arrays.equals(GZIP_MAGIC, magicHead)) {
            // The whole gzip stream is read as one serialized object, and no layout document is
            // read in this case.
            ObjectInputStream objectInputStream = new ObjectInputStream(new GZIPInputStream(bufferedInputStream));
            objectInputStream.setObjectInputFilter(SERIALIZED_DATA_FILTER);
            Object object = null;
            try {
                object = objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
            if (object instanceof DataModel) {
                tableModel = new DataModelTableModel((DataModel)object);
            } else if (object instanceof TableModel) {
                tableModel = (TableModel) object;
            } else {
                tableModel = null;
            }
        } else if (Arrays.equals(XML_MAGIC, magic)) {
            Builder parser = new Builder(false);
            Document document = null;
            try {
                document = parser.build(bufferedInputStream);
            } catch (ParsingException e) {
                throw new IOException(e);
            } catch (IOException e) {
                throw e;
            }
            assert document != null;
            // The root element describes the real source. The factory turns it into a DataSource,
            // and that source's own load produces the table.
            Element query = document.getRootElement();
            try {
                // The query is resolved against the file's folder; a URL-based source passes null
                // instead.
                final DataSource dataSource = DataSourceFactory.getDataSource(file != null ? file.getParentFile() : null, query);
                // The nested load gets no component.
                tableModel = dataSource.load(null);
            } catch (IOException e) {
                throw e;
            } catch (SQLException e) {
                throw new IOException(e);
            }
            this.document = document;
        } else {
            // InputStreamDecoder chooses the character set, and the text is then split on tabs.
            PerfectDataReader dataReader = new PerfectDataReader(new InputStreamDecoder(bufferedInputStream).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            dataReader.setFileLoader(getFileLoader());
            tableModel = new RowMajorTableModel(dataReader);
            bufferedInputStream.close();
        }

        } finally {
            bufferedInputStream.close();
        }

        return tableModel;
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        return document;
    }
}
