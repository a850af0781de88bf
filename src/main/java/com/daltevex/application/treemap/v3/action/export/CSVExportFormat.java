/*
 * Writes a treemap view or a plain JTable to a comma-separated file. A treemap goes through the
 * shared model export with a delimited writer and the options kept in this instance. A table goes
 * whole to the table CSV exporter, which is not given those options.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.jidesoft.grid.TableCsvExporter;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.fileformat.CsvFilter;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.export2.ComponentExporter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JTable;

public class CSVExportFormat extends ComponentExporter {
    final CsvFilter fileFilter = new CsvFilter();
    /**
     * Every panel built by getSettingsPanel is bound to this same object, so the options chosen
     * there are the ones save reads later.
     */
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
        // The two type checks are independent, and a component of neither type leaves the file
        // untouched.
        if (component instanceof TreeMapView) {
            TreeMapView treeMapView = (TreeMapView) component;
            TreeMapModel treeMapModel = treeMapView.getModel();

            // Fields are separated by commas and each row ends with a single line feed; the writer
            // also gets the model's column count.
            String delimiter = ",";
            String eolDelimiter = "\n";
            TabDelimitedExportFormat.exportModel(treeMapModel, new DelimitedTableWriter(new FileWriter(file), treeMapModel.getColumnCount(),
                    delimiter, eolDelimiter), properties);
        }

        if (component instanceof JTable) {
            TableCsvExporter.exportTable((JTable) component, new FileOutputStream(file));
        }
    }
}
