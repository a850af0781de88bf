package com.daltevex.application.treemap.v3.action.export;

import com.vividsolutions.jts.awt.ShapeReader;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TextTabDelimitedFilter;
import com.daltevex.util.swing.export2.ComponentExporter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Shape;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exports a tree map view's model as tab-delimited text. Its static writeTable walks the nodes
 * below the current root and hands the rows to any TableWriter, so the CSV, Excel and JSON formats
 * share it. Which rows and extra columns are written is set by ExportFormatProperties.
 */
public class TabDelimitedExportFormat extends ComponentExporter {
    final TextTabDelimitedFilter fileFilter = new TextTabDelimitedFilter();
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
        if (component instanceof TreeMapView) {
            TreeMapModel treeMapModel = ((TreeMapView) component).getModel();
            exportModel(treeMapModel, new DelimitedTableWriter(new FileWriter(file), treeMapModel.getColumnCount(), "\t", "\n"),
                    properties);
        }
    }

    /**
     * Writes the model's table to the writer and closes it.
     */
    public static void exportModel(TreeMapModel model, TableWriter writer, ExportFormatProperties properties) throws IOException {
        writeTable(model, writer, properties);
    }

    /**
     * Writes a header row of column names, a row of type names when "types" is on, then one row
     * per node below the current root (leaves only when "onlyLeafNodes" is on), and closes the
     * writer. Leaves give their table values; groups give their label in the first column and
     * the aggregates of the other columns.
     */
    public static void writeTable(TreeMapModel model, TableWriter writer, ExportFormatProperties properties) throws IOException {
        final boolean types = properties.isSelected("types");
        final boolean onlyLeafNodes = properties.isSelected("onlyLeafNodes");
        final boolean path = properties.isSelected("path");
        final boolean pathText = properties.isSelected("pathText");
        final boolean indices = properties.isSelected("parentChildIndices");
        final boolean level = properties.isSelected("includeIndentLevel");
        final boolean sizes = properties.isSelected("includeSizes");
        final boolean colors = properties.isSelected("includeColors");
        final boolean shapes = properties.isSelected("includeShapes");
        final boolean formatValues = properties.isSelected("formatValues");

        try {
            final List<String> names = new ArrayList<String>();
            final List<String> typeNames = new ArrayList<String>();
            if (path) {
                names.add("Path");
                typeNames.add("StringPath[delimiter=.]");
            }
            if (indices) {
                names.add("Index");
                typeNames.add("Integer");
                names.add("Parent Index");
                typeNames.add("Integer");
            }
            if (level) {
                names.add("Level");
                typeNames.add("Integer");
            }
            final int columnCount = model.getColumnCount();
            for (int column = 0; column < columnCount; column++) {
                names.add(model.getColumnName(column));
                typeNames.add(formatValues ? "String" : DefaultTypemapModel.getInstance().getType(model.getColumnClass(column)));
            }
            if (sizes) {
                names.add("Size");
                typeNames.add("Double");
            }
            if (colors) {
                names.add("Color");
                typeNames.add("Color");
            }
            if (shapes) {
                names.add("Shape");
                typeNames.add("Geometry");
            }

            for (int i = 0; i < names.size(); i++) {
                writer.writeColumnName(names.get(i), i < names.size() - 1);
            }
            writer.nextRow();
            if (types) {
                for (int i = 0; i < typeNames.size(); i++) {
                    writer.writeType(typeNames.get(i), i < typeNames.size() - 1);
                }
                writer.nextRow();
            }

            final Object root = model.getCurrentRoot();
            if (root == null) {
                return;
            }
            // Row index of each node written so far, for the parent index column. The first data
            // row has index 0; a parent that is not written gives -1.
            final Map<Object, Integer> rowIndices = new HashMap<Object, Integer>();
            int rowIndex = 0;
            for (Object node : model.preorderEnumeration(root)) {
                if (node == root && !model.isLeaf(node)) {
                    continue;
                }
                final boolean leaf = model.isLeaf(node);
                if (onlyLeafNodes && !leaf) {
                    continue;
                }
                final List<Object> values = new ArrayList<Object>();
                if (path) {
                    values.add(getPath(model, root, node, pathText));
                }
                if (indices) {
                    rowIndices.put(node, rowIndex);
                    final Integer parentIndex = node == root ? null : rowIndices.get(model.getParent(node));
                    values.add(rowIndex);
                    values.add(parentIndex != null ? parentIndex : -1);
                }
                if (level) {
                    values.add(model.getLevel(node));
                }
                for (int column = 0; column < columnCount; column++) {
                    final TreeMapField field = model.getTreeMapField(column);
                    if (leaf) {
                        values.add(formatValues ? model.getStringValue(node, field) : model.getValueAt(node, column));
                    } else if (column == 0) {
                        values.add(model.getLabelName(node));
                    } else {
                        final Object value = model.getAggregateValue(node, field);
                        values.add(formatValues && value != null ? model.getStringValue(node, field) : value);
                    }
                }
                if (sizes) {
                    values.add(model.getSize(node));
                }
                if (colors) {
                    final Color color = model.getColor(node);
                    values.add(color != null ? String.format("#%06X", color.getRGB() & 0xFFFFFF) : null);
                }
                if (shapes) {
                    values.add(toText(model.getShape(node)));
                }

                for (int i = 0; i < values.size(); i++) {
                    writer.writeCell(values.get(i));
                    writer.nextColumn(i < values.size() - 1);
                }
                writer.nextRow();
                rowIndex++;
            }
        } finally {
            writer.close();
        }
    }

    /**
     * The labels of the nodes from below the root down to the node, or with pathText off their
     * positions among their siblings, counted from 1.
     */
    private static String[] getPath(TreeMapModel model, Object root, Object node, boolean pathText) {
        final List<String> path = new ArrayList<String>();
        for (Object n = node; n != null && n != root; n = model.getParent(n)) {
            if (pathText) {
                path.add(0, model.getLabelName(n));
            } else {
                int position = 1;
                for (Object sibling : model.getChildren(model.getParent(n))) {
                    if (sibling == n) {
                        break;
                    }
                    position++;
                }
                path.add(0, String.valueOf(position));
            }
        }
        return path.toArray(new String[path.size()]);
    }

    /**
     * The shape as well-known text, e.g. POLYGON ((0 0, 10 0, 10 5, 0 5, 0 0)), or null when
     * there is none or it cannot be read as a geometry.
     */
    private static String toText(Shape shape) {
        if (shape == null) {
            return null;
        }
        try {
            // Read in the shape's own coordinates, with curves flattened to lines.
            return new ShapeReader(new GeometryFactory()).read(shape.getPathIterator(null, 0.5)).toText();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
