/*
 * Loads a table from a file or URL by peeking at its first bytes and picking one of four readers:
 * a zip archive with a serialized model and/or an XML description, a gzip-compressed serialized
 * model, an XML document that names another data source, or tab-delimited text. load fills the
 * tableModel and document fields, and getDocument returns whichever document the last zip or XML
 * load stored. A fresh XML parser comes from createBuilder on each load. Each deserialization goes
 * through the inherited SERIALIZED_DATA_FILTER.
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
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.XMLException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class High_DDataSource extends FileURLDataSource {

    /**
     * Result of the latest load; a zip load assigns it only when a datasource.ser entry is read,
     * and otherwise it keeps its earlier value.
     */
    private TableModel tableModel;
    /**
     * XML document from the latest zip or XML load; gzip and text loads leave it as it was.
     */
    private Document document;

    public High_DDataSource(File file) {
        super(file);
    }

    public High_DDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "High-D";
    }

    // Parser that refuses DOCTYPE declarations so that no external entities get resolved
    private static Builder createBuilder() {
        try {
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return new Builder(reader, false);
        } catch (ParserConfigurationException | SAXException | XMLException e) {
            // Reached when the SAX reader can't be created or doesn't accept the feature; the
            // parser falls back to a plain non-validating XOM builder.
            return new Builder(false);
        }
    }

    public TableModel load(Component topComponent) throws IOException {
        BufferedInputStream inputStream = openInputStream(checkContentPane(topComponent));

        // The mark lets the four-byte peek below be undone with reset, so whichever reader is
        // chosen starts from the first byte.
        inputStream.mark(4);// Marks the current position in this input stream.
        // The parameter indicates the maximum amount of data you'll allow to be read before the mark is invalidated.
        byte[] zipSignature = new byte[]{0x50, 0x4b, 0x03, 0x04};
        byte[] gzSignature = new byte[]{(byte) 0x1f, (byte) 0x8b, 0x08};
        byte[] xoomSignature = new byte[]{0x3c, 0x3f, 0x78, 0x6d}; // "<?xm"
        byte[] data = new byte[4];
        inputStream.read(data);
        byte[] data2 = new byte[3];
        // Gzip is identified by three bytes, so only the first three of the four peeked bytes are
        // compared for it.
        System.arraycopy(data, 0, data2, 0, data2.length);
        inputStream.reset();

        // Formats are tried in a fixed order: zip, gzip, XML prolog, and anything else is read as
        // tab-delimited text.
        if (Arrays.equals(zipSignature, data)) {
            ZipInputStream zis = new ZipInputStream(inputStream);
            Builder parser = createBuilder();
            Document doc = null;
            try {
                // Entries are read in archive order, and the loop stops at the first XML entry
                // that parses, so a datasource.ser placed after that entry is never read.
                for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {

                    if ("datasource.ser".equals(entry.getName())) {
                        ObjectInputStream ois = new ObjectInputStream(zis);
                        ois.setObjectInputFilter(SERIALIZED_DATA_FILTER);
                        Object obj = null;
                        try {
                            obj = ois.readObject();
                        } catch (ClassNotFoundException e) {
                            throw new IOException(e);
                        }
                        // A DataModel is wrapped in a table adapter, a TableModel is used as is,
                        // and any other object leaves the table null.
                        if (obj instanceof DataModel) {
                            tableModel = new DataModelTableModel((DataModel) obj);
                        } else if (obj instanceof TableModel) {
                            tableModel = (TableModel) obj;
                        } else {
                            tableModel = null;
                        }
                    } else if ("high-d.xml".equals(entry.getName()) || "profileplot.xml".equals(entry.getName()) || "ll-coords.xml".equals(entry.getName())) {
                        try {
                            // Parse errors are only printed and the scan goes on to later entries,
                            // so an archive whose XML entries all fail ends with a null document.
                            doc = parser.build(zis);
                            break;
                        } catch (ParsingException ex) {
                            ex.printStackTrace();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        zis.closeEntry();
                    }
                }

            } catch (IOException e) {
                // The source is closed before rethrowing so a failed archive read does not leave
                // it open.
                inputStream.close();
                throw e;
            }
            this.document = doc;
        } else if (Arrays.equals(gzSignature, data2)) {
            Object obj = null;
            try {
                ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(inputStream));
                ois.setObjectInputFilter(SERIALIZED_DATA_FILTER);
                // Only the first object in the decompressed stream is read.
                obj = ois.readObject();

            } catch (IOException e) {
                inputStream.close();
                throw e;
            } catch (ClassNotFoundException e) {
                inputStream.close();
                throw new IOException(e);
            }
            if (obj instanceof DataModel) {
                tableModel = new DataModelTableModel((DataModel) obj);
            } else if (obj instanceof TableModel) {
                tableModel = (TableModel) obj;
            } else {
                tableModel = null;
            }
        } else if (Arrays.equals(xoomSignature, data)) {
            Builder parser = createBuilder();
            Document doc = null;
            try {
                doc = parser.build(inputStream);
            } catch (ParsingException ex) {
                inputStream.close();
                // Malformed XML reaches the caller as an IOException that wraps the
                // ParsingException.
                throw new IOException(ex);
            } catch (IOException ex) {
                inputStream.close();
                throw ex;
            }
            assert doc != null;
            Element root = doc.getRootElement();

            DataSource subDataSource = null;
            try {
                // The root element describes another data source; relative references resolve
                // against the file's parent directory, or against null for URL sources, and that
                // source's table becomes this one's.
                subDataSource = DataSourceFactory.getDataSource(file != null ? file.getParentFile() : null, root);
                tableModel = subDataSource.load(null);
            } catch (IOException e) {
                inputStream.close();
                throw e;
            } catch (SQLException e) {
                inputStream.close();
                throw new IOException(e);
            }
            this.document = doc;

        } else {
            // A stream that matched none of the signatures is decoded as text and parsed as
            // tab-delimited rows, with the file loader from getFileLoader.
            InputStreamDecoder file = new InputStreamDecoder(inputStream);
            PerfectDataReader dataReader = new PerfectDataReader(file.getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            dataReader.setFileLoader(getFileLoader());
            tableModel = new RowMajorTableModel(dataReader);
            inputStream.close();
        }

        inputStream.close();
        return tableModel;
    }

    /**
     * Ignores applicationModel; the result is null until a zip with a parsed XML entry or an XML
     * file has been loaded.
     */
    public Document getDocument(ApplicationModel applicationModel) {
        return document;
    }

}
