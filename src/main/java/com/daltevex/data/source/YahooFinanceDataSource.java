/*
 * Data source defined by an array of symbol strings, built either directly or from a saved XML
 * element. save writes one Symbol child per symbol in the layout the Element constructor reads
 * back. load hands the symbols to a table model, with a progress monitor unless the environment is
 * headless.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.YahooFinanceTableModel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class YahooFinanceDataSource extends AbstractDataSource {
    private final String[] symbols;

    public YahooFinanceDataSource(String[] symbols) {
        this.symbols = symbols;
    }

    public YahooFinanceDataSource(Element element) {
        // Only direct children with local name Symbol are kept, in document order; one lacking a
        // name attribute adds null.
        final List symbolList = new ArrayList();
        final Elements children = element.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            final Element child = children.get(i);
            if (child.getLocalName().equals("Symbol")) {
                symbolList.add(child.getAttributeValue("name"));
            }
        }
        // Copies the list into the final array; no matching children gives an empty array.
        symbols = new String[symbolList.size()];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = (String) symbolList.get(i);
        }
    }

    public void save(File file, Element element) {
        final Element dsEle = new Element("DataSource");
        // The type attribute records getTypeName, so the saved element identifies this source
        // kind.
        dsEle.addAttribute(new Attribute("type", getTypeName()));

        for (String symbol : symbols) {
            final Element e = new Element("Symbol");
            e.addAttribute(new Attribute("name", symbol));
            dsEle.appendChild(e);
        }

        element.appendChild(dsEle);
    }

    String getTypeName() {
        return "YahooFinance";
    }

    public TableModel load(Component parent) {
        ProgressMonitor pm = null;
        // In a headless environment, or if creating the monitor throws HeadlessException, the
        // table model gets a null monitor.
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                // The maximum of Integer.MAX_VALUE leaves the monitor's range open-ended; the 50
                // ms delays let it pop up almost at once.
                pm = new ProgressMonitor(parent, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
                pm.setMillisToDecideToPopup(50);
                pm.setMillisToPopup(50);
            } catch (HeadlessException ignore) {
            }
        }
        return new YahooFinanceTableModel(symbols, pm);
    }

    public Document getDocument(ApplicationModel am) {
        // No XML description exists for this source.
        return null;
    }
}
