/*
 * Writes a treemap view or a JTable as an Excel workbook. A treemap runs through the same model
 * export the delimited formats use, but into an ExcelTableWriter with this instance's options. A
 * table goes to the HSSF table export as a single sheet named "Sheet 1".
 */
package com.daltevex.application.treemap.v3.action.export;

import com.jidesoft.hssf.HssfTableUtils;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.MsExcelFilter;
import com.daltevex.util.swing.export2.ComponentExporter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JTable;

public class ExcelExportFormat extends ComponentExporter {
    /**
     * getFileFilter returns this one instance every time, which matters because the export action
     * matches formats by their filter object.
     */
    final MsExcelFilter fileFilter = new MsExcelFilter();
    final ExportFormatProperties properties = new ExportFormatProperties();

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public FormatFileFilter getFileFilter() {
        return fileFilter;
    }

    @Override
    public Component getSettingsPanel() {
        return new DataExportFormatSettingsPanel(properties).getMainPanel();
    }

    @Override
    public void save(Component component, File file) throws IOException {
        // A component of neither type writes nothing.
        if (component instanceof TreeMapView) {
            TreeMapView treeMapView = (TreeMapView) component;
            TreeMapModel treeMapModel = treeMapView.getModel();
            TabDelimitedExportFormat.exportModel(treeMapModel, new ExcelTableWriter(new FileOutputStream(file)),
                    properties);
        }

        if (component instanceof JTable) {
            HssfTableUtils.export((JTable) component, new FileOutputStream(file), "Sheet 1");
        }
    }
}
