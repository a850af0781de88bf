/*
 * Loads a table model from a file or URL by sniffing its first bytes, like the tree map source:
 * zip archive, gzip-compressed serialized object, standalone XML description, or tab-delimited
 * text. The zip branch looks for datasource.ser and trenddisplay.xml entries. Failures in the gzip
 * and XML branches propagate as IOException instead of being shown to the user. The XML branch
 * loads the named data source straight away without keeping it. load stores the model and the XML
 * document in fields, and getDocument returns the latter.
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

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TrendDisplayDataSource extends FileURLDataSource {
    /**
     * Result of the last load; null when a serialized object is neither a DataModel nor a
     * TableModel.
     */
    private TableModel tableModel;
    /**
     * Set only by the zip and XML branches, so gzip and text input leave the previous value.
     */
    private Document document;

    public TrendDisplayDataSource(File file) {
        super(file);
    }

    public TrendDisplayDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "TrendDisplay";
    }

    // Builder whose parser does not resolve external entities
    private static Builder createBuilder() {
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return new Builder(reader, false);
        } catch (ParserConfigurationException | SAXException e) {
            return new Builder(false);
        }
    }

    public TableModel load(Component parent) throws IOException {
        final BufferedInputStream bufferedInputStream = openInputStream(checkContentPane(parent));
        try {
        bufferedInputStream.mark(4); // Set marker so that we can reset the input stream

        // Find out which format based on the signature
        final byte[] zipSignature = {(byte) 0x50, (byte) 0x4B, (byte) 0x03, (byte) 0x04};
        final byte[] gzipSignature = {(byte) 0x1f, (byte) 0x8b, (byte) 0x08};
        final byte[] xmlSignature = {(byte) 0x3c, (byte) 0x3f, (byte) 0x78, (byte) 0x6d};

        final byte[] possibleSignature = new byte[4];
        // Up to four bytes, within the mark limit, so the reset below returns to byte 0.
        bufferedInputStream.read(possibleSignature);
        // The gzip signature has three bytes and Arrays.equals needs equal lengths, so only the
        // first three bytes are compared.
        final byte[] sub = new byte[3];
        System.arraycopy(possibleSignature, 0, sub, 0, sub.length);

        // Reset to the beginning of the stream
        bufferedInputStream.reset();

        // Checks run zip, gzip, XML, then text; input matching no signature, or shorter than four
        // bytes, is read as text.
        if (Arrays.equals(zipSignature, possibleSignature)) {
            // This file is a zip archive
            final ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);

            // Read the zip archive contents
            final Builder builder = createBuilder();
            // Local copy assigned to the field after the scan; it stays null unless
            // trenddisplay.xml parses.
            Document document = null;
            try {
                ZipEntry entry;
                while((entry = zipInputStream.getNextEntry()) != null) {
                    if ("datasource.ser".equals(entry.getName())) {
                        // If found a serialized table model, load it
                        final ObjectInputStream objectInputStream = new ObjectInputStream(zipInputStream);
                        // Set before readObject so the filter limits which classes may be created.
                        objectInputStream.setObjectInputFilter(SERIALIZED_DATA_FILTER);
                        Object object = null;
                        try {
                            object = objectInputStream.readObject();
                        } catch (ClassNotFoundException e) {
                            // Unlike the tree map source, an unknown class aborts the load as an
                            // IOException.
                            throw new IOException(e);
                        }
                        // A DataModel is wrapped, a TableModel kept as is, and any other object,
                        // null included, clears tableModel.
                        if (object instanceof DataModel) {
                            tableModel = new DataModelTableModel((DataModel)object);
                        } else if (object instanceof TableModel) {
                            tableModel = (TableModel) object;
                        } else {
                            tableModel = null;
                        }
                    } else if ("trenddisplay.xml".equals(entry.getName())) {
                        // If the XML description of the trend display, load it
                        try {
                            // Parses just this entry; break stops the scan, so entries after it,
                            // including a later datasource.ser, are not read. A parse error is
                            // printed and the scan continues.
                            document = builder.build(zipInputStream);
                            break;
                        } catch (ParsingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Entries with other names are skipped.
                        zipInputStream.closeEntry();
                    }
                }
            } catch (IOException e) {
                // Scan errors pass to the caller unchanged.
                throw e;
            }
            this.document = document;
        } else if(Arrays.equals(gzipSignature, sub)) {
            // This file is a gzip file
            final GZIPInputStream gzipInputStream = new GZIPInputStream(bufferedInputStream);
            // The whole decompressed stream is one serialized object.
            final ObjectInputStream objectInputStream = new ObjectInputStream(gzipInputStream);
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
                tableModel = (TableModel)object;
            } else {
                tableModel = null;
            }
        } else if (Arrays.equals(xmlSignature, possibleSignature)) {
            // This file is an XML file describing the data source
            final Builder builder = createBuilder();
            Document doc = null;
            try {
                doc = builder.build(bufferedInputStream);
            } catch (ParsingException e) {
                // Wrapped so callers see a single checked exception type.
                throw new IOException(e);
            } catch (IOException e) {
                throw e;
            }
            assert doc != null;
            final Element element = doc.getRootElement();

            try {
                // The base is the file's parent directory, or null for a URL source. The nested
                // load gets null instead of parent as its component, and SQL errors are wrapped in
                // IOException.
                tableModel = DataSourceFactory.getDataSource(file != null ? file.getParentFile() : null, element).load(null);
            } catch (IOException e) {
                throw e;
            } catch (SQLException e) {
                throw new IOException(e);
            }
            // Reached only if the nested load succeeded.
            this.document = doc;
        } else {
            // This file is a text file. Read the content as a table
            final PerfectDataReader perfectReader = new PerfectDataReader(new InputStreamDecoder(bufferedInputStream).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            perfectReader.setFileLoader(getFileLoader());
            // Tab-delimited rows, decoded through InputStreamDecoder, with the superclass file
            // loader attached to the reader.
            tableModel = new RowMajorTableModel(perfectReader);
            bufferedInputStream.close();
        }
        return tableModel;
        } finally {
        bufferedInputStream.close();
        }
    }

    @Override
    public Document getDocument(ApplicationModel am) {
        // Null until a zip or XML load sets it.
        return document;
    }
}
