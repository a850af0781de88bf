/*
 * Exposes the tree map model's hierarchy as JIDE tree-table rows, placing the source table's
 * columns around extra Size and Color columns, plus Area, Error and Accuracy when detailed is
 * true. The constructor builds the top-level rows from the root's children and registers two
 * listeners. Group-by or layout changes rebuild all rows, color changes refresh cell data, and any
 * change to the source table model fires a structure change. Rows hidden by the filter or search
 * settings are left out while building. Rows that stay but are filtered, searched out or have no
 * visible leaf are drawn in gray italic through the cell style hooks.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treetable;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleProvider;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TreeTableModel;
import com.daltevex.application.treemap.v3.presentation.implementation.TreeMapRow;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TreeMapTreeTableModel extends TreeTableModel implements CellStyleProvider {

    /**
     * Shared by every cell, since getEditorContextAt returns this same instance whatever the row
     * and column.
     */
    private EditorContext editorContext = new EditorContext("TreeTable");

    private final MTreeMapModel treeMapModel;
    /**
     * Shows fractions as percentages with two decimals, e.g. 0.1234 displays as 12.34%.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("#0.00%");
    private final boolean detailed;

    public TreeMapTreeTableModel(final MTreeMapModel treeMapModel, final boolean detailed) {
        super(getChildrenList((AbstractMTreeMapNode) treeMapModel.getRoot(), treeMapModel, detailed));
        this.treeMapModel = treeMapModel;
        this.detailed = detailed;

        treeMapModel.addListener(new TreeMapListener() {
            @Override
            public void tableModelChanged() {}

            @Override
            public void treeMapChanged(TreeMapEvent e) {
                if (e.isGroupByChanged() || e.isLayoutChanged()) {
                    // A regrouped or relaid tree has different nodes, so the row list is rebuilt
                    // from the root rather than just repainted.
                    setOriginalRows(getChildrenList((AbstractMTreeMapNode) treeMapModel.getRoot(), treeMapModel, detailed));
                } else if (e.isColorsChanged()) {
                    // A color change alters only cell values, so the existing rows are kept and
                    // just refreshed.
                    fireTableDataChanged();
                } else if (e.isLayoutChanged() && detailed) {
                    fireTableDataChanged();
                }
            }
        });

        treeMapModel.getTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // The source table's columns drive getColumnCount and getColumnName, so any change
                // there is treated as a structure change.
                fireTableStructureChanged();
            }
        });
    }

    @Override
    public int getColumnCount() {
        // Adds 2 extra columns, Size and Color, or 5 in detailed mode; e.g. a 4-column source
        // table gives 6 or 9 columns.
        return treeMapModel.getTableModel().getColumnCount() + (detailed ? 5 : 2);
    }

    @Override
    public String getColumnName(final int column) {
        // Column 0 is the source table's first column, then come the extra columns, then the
        // remaining source columns shifted back by the extra count: non-detailed column 3 maps to
        // source column 1, and detailed column 6 also maps to source column 1.
        switch (column) {
            case 0:
                return treeMapModel.getTableModel().getColumnName(column);
            case 1:
                return "Size";
            case 2:
                return "Color";
            case 3:
                if (detailed) {
                    return "Area";
                } else {
                    return treeMapModel.getTableModel().getColumnName(column - (detailed ? 5 : 2));
                }
            case 4:
                if (detailed) {
                    return "Error";
                } else {
                    return treeMapModel.getTableModel().getColumnName(column - (detailed ? 5 : 2));
                }
            case 5:
                if (detailed) {
                    return "Accuracy";
                } else {
                    return treeMapModel.getTableModel().getColumnName(column - (detailed ? 5 : 2));
                }
            default:
                return treeMapModel.getTableModel().getColumnName(column - (detailed ? 5 : 2));
        }
    }

    /**
     * Builds the rows for one level. A child is skipped when the matching hide setting is on and
     * the filter or search excludes it, and a non-leaf child is kept only if its own list built
     * the same way is not empty, so branches whose every descendant is hidden disappear. The
     * nested list is built only to test its size, and a null node gives an empty list.
     */
    public static List getChildrenList(AbstractMTreeMapNode node, MTreeMapModel treeMapModel, boolean detailed) {
        List list = new ArrayList();
        if (node != null) {
            for (AbstractMTreeMapNode child : (Iterable<AbstractMTreeMapNode>) treeMapModel.getChildren(node)) {
                // filter
                if ((Boolean) treeMapModel.getSettings().getHideFilterResultsSelection().getSelected() && treeMapModel.getFilter().isFiltered(child)) {
                    continue;
                }
                if ((Boolean) treeMapModel.getSettings().getHideSearchResultsSelection().getSelected() && treeMapModel.getSearch().isFiltered(child)) {
                    continue;
                }
                if (child.isLeaf() || getChildrenList(child, treeMapModel, detailed).size() > 0) {
                    list.add(new TreeMapRow(child, treeMapModel, detailed));
                }
            }
        }
        return list;
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        // Uses the same column mapping as getColumnName: source columns take their field's format,
        // Size and the detailed Area, Error and Accuracy columns take the percent format, and
        // Color gets no converter context.
        switch (column) {
            case 0:
                return new ConverterContext("treetable", treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(column)).getFormat());
            case 1:
                return new ConverterContext("treetable", percentFormat);
            case 2:
                return null;
            case 3:
                if (detailed) {
                    return new ConverterContext("treetable", percentFormat);
                } else {
                    return new ConverterContext("treetable", treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(column - (detailed ? 5 : 2))).getFormat());
                }
            case 4:
                if (detailed) {
                    return new ConverterContext("treetable", percentFormat);
                } else {
                    return new ConverterContext("treetable", treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(column - (detailed ? 5 : 2))).getFormat());
                }
            case 5:
                if (detailed) {
                    return new ConverterContext("treetable", percentFormat);
                } else {
                    return new ConverterContext("treetable", treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(column - (detailed ? 5 : 2))).getFormat());
                }
            default:
                return new ConverterContext("treetable", treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(column - (detailed ? 5 : 2))).getFormat());
        }
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        return editorContext;
    }
    
    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        TreeMapRow treeMapRow = (TreeMapRow) getRowAt(row);
        // A null row falls through to the null return, which leaves the default style.
        if (treeMapRow != null) {
            AbstractMTreeMapNode treeMapNode = treeMapRow.getNode();
            // Filtered or searched-out rows, and branches whose leaves are all excluded, stay in
            // the table when the hide settings are off, and this marks them with gray italic text
            // instead.
            if (treeMapModel.getFilter().isFiltered(treeMapNode) || treeMapModel.getSearch().isFiltered(treeMapNode) || allLeavesFiltered(treeMapNode, treeMapModel)) {
                CellStyle cellStyle = new CellStyle();
                cellStyle.setFontStyle(Font.ITALIC);
                cellStyle.setForeground(Color.GRAY);
                return cellStyle;
            }
        }
        return null;
    }

    /**
     * Walks the node's subtree in preorder and returns false at the first leaf that neither the
     * filter nor the search excludes, so a subtree with no leaf at all counts as fully filtered.
     * It reads the filter and search from the field, which is the same model that getCellStyleAt
     * passes in.
     */
    private boolean allLeavesFiltered(AbstractMTreeMapNode treeMapNode, MTreeMapModel treeMapModel) {
        for (AbstractMTreeMapNode descendant : (Iterable<AbstractMTreeMapNode>) treeMapModel.preorderEnumeration(treeMapNode)) {
            if (descendant.isLeaf() && !this.treeMapModel.getFilter().isFiltered(descendant) && !this.treeMapModel.getSearch().isFiltered(descendant)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isCellStyleOn() {
        // Switches on the cell style hooks, so the table consults getCellStyleAt for each cell.
        return true;
    }
}
