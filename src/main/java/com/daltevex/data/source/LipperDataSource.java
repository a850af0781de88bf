package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;

/**
 * A Lipper data feed: a ZIP archive whose first entry, Asset.txt, is a tab-delimited table of
 * assets.
 */
public class LipperDataSource {
    private LipperDataSource() {
    }

    /**
     * Reads the current entry of the archive as a tab-delimited table with a header row; the
     * archive stream is left open.
     */
    static TableModel loadAssetTableModel(ZipInputStream in, ZipEntry entry) {
        final PerfectDataReader reader = new PerfectDataReader(new InputStreamReader(in, Charset.forName("ISO-8859-1")), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
        return new RowMajorTableModel(reader);
    }

    static Document createDocument(ApplicationModel applicationModel) {
        return new Document(new Element("TreeMap"));
    }
}
