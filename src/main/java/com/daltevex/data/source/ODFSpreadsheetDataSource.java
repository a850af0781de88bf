/*
 * Opens an ODF spreadsheet from the file or URL held by the base class and exposes one sheet as a
 * table model. load parses the stream with ODF Toolkit and picks the sheet named at construction,
 * else the first. save lets the base class write its element, then tags that element with the
 * sheet name.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.ODFTableTableModel;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.doc.table.OdfTable;

/**
 * Reads one sheet of an ODF spreadsheet (.ods): the named sheet, or the first one.
 */
public class ODFSpreadsheetDataSource extends FileURLDataSource {
    /**
     * Null selects the first sheet.
     */
    private final String sheetName;

    public ODFSpreadsheetDataSource(File file) {
        this(file, null);
    }

    public ODFSpreadsheetDataSource(URL url) {
        this(url, null);
    }

    public ODFSpreadsheetDataSource(File file, String sheetName) {
        super(file);
        this.sheetName = sheetName;
    }

    public ODFSpreadsheetDataSource(URL url, String sheetName) {
        super(url);
        this.sheetName = sheetName;
    }

    @Override
    public String getType() {
        return "ODFSpreadsheet";
    }

    public TableModel load(Component component) throws IOException {
        final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
        try {
            final OdfSpreadsheetDocument document = OdfSpreadsheetDocument.loadDocument(inputStream);
            // A name that matches no sheet falls back silently to the first sheet rather than
            // failing.
            OdfTable table = sheetName != null ? document.getTableByName(sheetName) : null;
            if (table == null) {
                table = document.getTableList().get(0);
            }
            return new ODFTableTableModel(table);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            inputStream.close();
        }
    }

    @Override
    public void save(File directory, Element parent) {
        super.save(directory, parent);
        // Relies on super.save having appended its element as parent's last child.
        if (sheetName != null) {
            ((Element) parent.getChild(parent.getChildCount() - 1)).addAttribute(new Attribute("sheet", sheetName));
        }
    }
}
