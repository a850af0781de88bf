/*
 * Loads a table from a file or URL and picks the format from its first bytes. A zip archive holds
 * a serialized table and an XML document; a gzip stream holds a serialized table; an XML document
 * describes another data source, which is then loaded; anything else is read as tab-delimited
 * text. Serialized data is read under SERIALIZED_DATA_FILTER, and a DataModel is wrapped in a
 * DataModelTableModel. The XML document from a zip or XML file is kept for getDocument.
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

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class CartoPlotDataSource extends FileURLDataSource {

    /**
     * Result of the latest load; null when the serialized object is neither a DataModel nor a
     * TableModel.
     */
    private TableModel tableModel;
    /**
     * Set by zip and XML loads and null before any load; gzip and text loads leave the previous
     * value in place.
     */
    private Document document;

    public CartoPlotDataSource(File file) {
        super(file);
    }

    public CartoPlotDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "CartoPlot";
    }

    public TableModel load(Component contentPane) throws IOException {
        contentPane = checkContentPane(contentPane);
        BufferedInputStream inputStream = openInputStream(contentPane);
        // The mark lets reset unread the sniffed bytes, so each branch sees the stream from its
        // start.
        inputStream.mark(4);
        final byte[] zipMagic = new byte[]{0x50, 0x4b, 0x03, 0x04}; // PK.. zip format
        // The gzip ID bytes followed by the deflate method byte; only three bytes are compared,
        // through magic3.
        final byte[] gzipMagic = new byte[]{0x1f, (byte) 0x8b, 0x08};
        final byte[] xmlMagic = new byte[]{0x3c, 0x3f, 0x78, 0x6d}; // <?xm
        final byte[] magic = new byte[4];
        inputStream.read(magic);
        final byte[] magic3 = new byte[3];
        System.arraycopy(magic, 0, magic3, 0, magic3.length);
        inputStream.reset();
        if (Arrays.equals(zipMagic, magic)) {
            final ZipInputStream zipInputStream = new ZipInputStream(inputStream);

            final Builder builder = createBuilder();
            Document document = null;
            try {
                ZipEntry zipEntry;
                // Entries are handled in archive order, and the loop stops once cartoplot.xml
                // parses. datasource.ser is therefore read only if it comes earlier in the
                // archive. A parse error is printed and scanning continues.
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if ("datasource.ser".equals(zipEntry.getName())) {
                        final ObjectInputStream objectInputStream = new ObjectInputStream(zipInputStream);
                        objectInputStream.setObjectInputFilter(SERIALIZED_DATA_FILTER);
                        Object object = null;
                        try {
                            object = objectInputStream.readObject();
                        } catch (ClassNotFoundException e) {
                            throw new IOException(e);
                        }
                        if (object instanceof DataModel) {
                            tableModel = new DataModelTableModel((DataModel) object);
                        } else if (object instanceof TableModel) {
                            tableModel = (TableModel) object;
                        } else {
                            tableModel = null;
                        }

                    } else if ("cartoplot.xml".equals(zipEntry.getName())) {
                        try {
                            document = builder.build(zipInputStream);
                            break;
                        } catch (ParsingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        zipInputStream.closeEntry();
                    }
                }
            } catch (IOException e) {
                // This catch also receives the wrapped ClassNotFoundException from the serialized
                // entry, so the stream is closed before it propagates.
                inputStream.close();
                throw e;
            }
            // Stored even when null, so a zip without a parsable cartoplot.xml clears any earlier
            // document.
            this.document = document;
        } else if (Arrays.equals(gzipMagic, magic3)) {
            final ObjectInputStream objectInputStream;
            try {
                // Constructing GZIPInputStream reads the gzip header, so a corrupt header fails
                // here and the stream is closed.
                objectInputStream = new ObjectInputStream(new GZIPInputStream(inputStream));
            } catch (IOException e) {
                inputStream.close();
                throw e;
            }
            objectInputStream.setObjectInputFilter(SERIALIZED_DATA_FILTER);
            Object object = null;
            try {
                object = objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                inputStream.close();
                throw new IOException(e);
            } catch (IOException e) {
                inputStream.close();
                throw e;
            }
            if (object instanceof DataModel) {
                tableModel = new DataModelTableModel((DataModel) object);
            } else if (object instanceof TableModel) {
                tableModel = (TableModel) object;
            } else {
                tableModel = null;
            }
        } else if (Arrays.equals(xmlMagic, magic)) {
            final Builder builder = createBuilder();
            Document document = null;
            try {
                document = builder.build(inputStream);
            } catch (ParsingException e) {
                inputStream.close();
                throw new IOException(e);
            } catch (IOException e) {
                inputStream.close();
                throw e;
            }
            assert document != null;
            final Element element = document.getRootElement();
            try {
                // The root element describes another data source. Paths in it resolve against the
                // file's directory, or against null for a URL source, and that source loads with
                // no content pane.
                tableModel = DataSourceFactory.getDataSource(file != null ? file.getParentFile() : null, element).load(null);
            } catch (IOException e) {
                inputStream.close();
                throw e;
            } catch (SQLException e) {
                inputStream.close();
                throw new IOException(e);
            }
            this.document = document;
        } else {
            // Assume plain text
            PerfectDataReader reader = new PerfectDataReader(new InputStreamDecoder(inputStream).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            // Text is tab-delimited, decoded by InputStreamDecoder without a fixed charset, and
            // reads linked files through this source's file loader.
            reader.setFileLoader(getFileLoader());
            tableModel = new RowMajorTableModel(reader);
            inputStream.close();
        }
        inputStream.close();

        return tableModel;
    }

    // Non-validating builder that does not resolve external entities or DTDs
    private static Builder createBuilder() {
        try {
            // If the parser can't be created or rejects a feature, falls back to a default
            // non-validating Builder.
            final XMLReader xmlReader = XMLReaderFactory.createXMLReader();
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return new Builder(xmlReader, false);
        } catch (SAXException e) {
            return new Builder(false);
        }
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        return document;
    }
}
