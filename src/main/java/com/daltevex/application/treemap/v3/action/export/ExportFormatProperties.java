package com.daltevex.application.treemap.v3.action.export;

import com.daltevex.properties.implementation.SimpleProperties;

/**
 * Options of the data export formats, one boolean property per key. The settings panel binds its
 * check boxes to these properties and TabDelimitedExportFormat.writeTable reads them.
 */
public class ExportFormatProperties extends SimpleProperties {

    public ExportFormatProperties() {
        // A second header row with the type name of each column.
        addProperty("types", false);
        // Only rows of leaf nodes, which gives back the rows of the table.
        addProperty("onlyLeafNodes", true);
        // A column with the path of group names from the current root down to the node.
        addProperty("path", false);
        // The path as names when true, as child positions when false.
        addProperty("pathText", true);
        // Columns with the row index of the node and of its parent.
        addProperty("parentChildIndices", false);
        addProperty("includeIndentLevel", false);
        addProperty("includeSizes", false);
        addProperty("includeColors", false);
        addProperty("includeShapes", false);
        // Values as the view shows them, formatted to text.
        addProperty("formatValues", false);
    }

    /**
     * Returns whether the option of the given key is on.
     */
    public boolean isSelected(String key) {
        return Boolean.TRUE.equals(getValue(key));
    }
}
