/*
 * Exports the tree map model's table as JSON by passing a JSONTableWriter to
 * TabDelimitedExportFormat.writeTable, together with the settings object that this format's panel
 * edits.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.JsonFilter;
import com.daltevex.util.swing.export2.ComponentExporter;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JSONExportFormat extends ComponentExporter {
    final JsonFilter fileFilter = new JsonFilter();
    /**
     * One settings object per format instance, so edits made in the panel apply to the next save.
     */
    final ExportFormatProperties settings = new ExportFormatProperties();

    public boolean isValid() {
        return true;
    }

    public FormatFileFilter getFileFilter() {
        return fileFilter;
    }

    public Component getSettingsPanel() {
        // A new panel is built on each call, but every panel edits the same settings object.
        return new DataExportFormatSettingsPanel(settings).getMainPanel();
    }

    public void save(Component component, File file) throws IOException {
        if (component instanceof TreeMapView) {
            TreeMapModel treeMapModel = ((TreeMapView) component).getModel();

            // Passed as the writer's newline, which lays out one row object per line.
            String delimiter = "\n";
            JSONTableWriter writer = new JSONTableWriter(new FileWriter(file), treeMapModel.getColumnCount(), delimiter);
            TabDelimitedExportFormat.writeTable(treeMapModel, writer, settings);
        }
    }
}
