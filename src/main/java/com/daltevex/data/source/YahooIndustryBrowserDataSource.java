/*
 * Data source with no configuration: saving writes only a typed DataSource element, and loading
 * builds a table model that reports progress through a monitor.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.YahooIndustryBrowserTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

public class YahooIndustryBrowserDataSource extends AbstractDataSource {
    public YahooIndustryBrowserDataSource() {
    }

    /**
     * The element carries nothing this source reads, so it is ignored.
     */
    public YahooIndustryBrowserDataSource(Element element) {
    }

    public void save(File file, Element element) {
        final Element dsEle = new Element("DataSource");
        dsEle.addAttribute(new Attribute("type", getTypeName()));
        // The appended element holds only the type attribute.
        element.appendChild(dsEle);
    }

    String getTypeName() {
        return "YahooIndustryBrowser";
    }

    public TableModel load(Component parent) throws IOException {
        // Created before the model so the model can report progress while it retrieves data.
        final ProgressMonitor pm = new ProgressMonitor(parent, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
        pm.setMillisToDecideToPopup(50);
        pm.setMillisToPopup(50);
        try {
            return new YahooIndustryBrowserTableModel(pm);
        } catch (ParsingException e) {
            // Wrapped so a parse failure reaches callers as the IOException that load declares.
            throw new IOException(e);
        }
    }

    public Document getDocument(ApplicationModel am) {
        return null;
    }
}
