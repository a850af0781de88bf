/*
 * Downloads the sector XML, parses it with XOM and walks each sector's industry children into rows
 * of sector name, industry name and numeric id. All loading happens in the constructor; download
 * and parse errors propagate to the caller, while cancelling the progress monitor stops the walk
 * between sectors and keeps the rows read so far.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;

import org.xml.sax.XMLReader;

/**
 * Yahoo Finance's sectors and their industries, one row per industry, from the sector list of
 * Yahoo's query service (sector elements holding industry elements with id and name). The service
 * address can be set with the system property "yahoo.industry.url".
 */
public class YahooIndustryBrowserTableModel extends AbstractTableModel {
    private static final String DEFAULT_URL = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.sectors&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
    private static final String[] columnNames = {"Sector", "Industry", "Id"};
    private static final Class[] columnClasses = {String.class, String.class, Integer.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    public YahooIndustryBrowserTableModel(ProgressMonitor progressMonitor) throws IOException, ParsingException {
        // The stream is opened before the try so that the finally closes it after building,
        // whether or not parsing succeeds.
        final InputStream in = new URL(System.getProperty("yahoo.industry.url", DEFAULT_URL)).openStream();
        final Document document;
        try {
            Builder builder;
            try {
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                final XMLReader reader = factory.newSAXParser().getXMLReader();
                // External entities are not loaded when this reader can be set up.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder = new Builder(reader, false);
            } catch (Exception e) {
                // If the reader cannot be created or configured, parsing falls back to a plain
                // non-validating Builder without those features.
                builder = new Builder(false);
            }
            document = builder.build(in);
        } finally {
            in.close();
        }
        // Matching on local-name finds sector elements at any depth, whatever their namespace
        // prefix.
        final Nodes sectors = document.query("//*[local-name()='sector']");
        for (int i = 0; i < sectors.size() && (progressMonitor == null || !progressMonitor.isCanceled()); i++) {
            final Element sector = (Element) sectors.get(i);
            final String sectorName = sector.getAttributeValue("name");
            if (progressMonitor != null) {
                progressMonitor.setNote(sectorName);
                // Progress counts sectors started, from 1.
                progressMonitor.setProgress(i + 1);
            }
            final Elements industries = sector.getChildElements();
            for (int j = 0; j < industries.size(); j++) {
                final Element industry = industries.get(j);
                // Children other than industry elements add no row.
                if ("industry".equals(industry.getLocalName())) {
                    Integer id = null;
                    try {
                        // A missing or non-numeric id raises NumberFormatException, which leaves
                        // the Id null while the row is still added.
                        id = Integer.valueOf(industry.getAttributeValue("id"));
                    } catch (NumberFormatException e) {
                        // no id
                    }
                    rows.add(new Object[]{sectorName, industry.getAttributeValue("name"), id});
                }
            }
        }
        // Reached only when download and parsing succeed; an exception thrown earlier leaves the
        // monitor to the caller.
        if (progressMonitor != null) {
            progressMonitor.close();
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
