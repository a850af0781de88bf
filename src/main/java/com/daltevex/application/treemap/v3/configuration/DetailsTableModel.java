/*
 * Shows one tree map node as a two-column table with a row for each column of the tree map's table
 * model, holding the column name and that node's value. The node comes from the probing selection,
 * or failing that from a single-item regular selection. Any change to the probing selection or to
 * the underlying table model refreshes the whole table. Formats and cell classes are looked up per
 * row from the field settings and the table model.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

class DetailsTableModel extends AbstractTableModel implements ContextSensitiveTableModel {
    private final MTreeMapModel treeMapModel;
    /**
     * Node whose values fill column 1; while it is null, that column shows null for every row.
     */
    AbstractMTreeMapNode selectedNode;

    public DetailsTableModel(final MTreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;
        treeMapModel.getProbingSelection().addSingleSelectionListener(new SingleSelectionListener() {
            public void selectionChanged(SingleSelectionEvent event) {
                // A probed node wins; otherwise a regular selection of exactly one node is shown,
                // while two or more selected nodes, or no active selection, clear the node.
                if (event.getCurrentSelection() != null) {
                    selectedNode = (AbstractMTreeMapNode) event.getCurrentSelection();
                } else if (treeMapModel.getSelectionSelection().isActive()) {
                    if (treeMapModel.getSelectionSelection().getSelectedCount() == 1) {
                        // The loop body runs once for the single selected node, since iterating is
                        // how the node is read out of the selection.
                        for (Object selectedNode : treeMapModel.getSelectionSelection()) {
                            DetailsTableModel.this.selectedNode = (AbstractMTreeMapNode) selectedNode;
                        }
                    } else {
                        selectedNode = null;
                    }
                } else {
                    selectedNode = null;
                }
                fireTableDataChanged();
            }
        });
        treeMapModel.getTableModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                fireTableDataChanged();
            }
        });
    }

    public int getRowCount() {
        // Rows are the source columns, so a table model with 5 columns gives 5 rows here.
        return treeMapModel.getTableModel().getColumnCount();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return treeMapModel.getTableModel().getColumnName(rowIndex);
            case 1:
                if (selectedNode != null) {
                    if (selectedNode.isLeaf()) {
                        Object valueAt = treeMapModel.getValueAt(selectedNode, rowIndex);
                        // Array values are shown through the model's string form for that field
                        // instead of as the raw array; non-leaf nodes show the field's aggregate.
                        if (valueAt != null && valueAt.getClass().isArray()) { // TODO This is ugly and should be replaced.
                            return treeMapModel.getStringValue(selectedNode, treeMapModel.getTreeMapField(rowIndex));
                        } else {
                            return valueAt;
                        }
                    } else {
                        return treeMapModel.getAggregateValue(selectedNode, treeMapModel.getTreeMapField(rowIndex));
                    }
                }
        }
        return null;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }

    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return Object.class;
        }
        return null;
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Variable"; // TODO i18n
            case 1:
                return "Value"; // TODO i18n
        }
        return null;
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        switch (column) {
            // Any column other than 1 falls through to case 0 and gets no converter context;
            // column 1 uses the row field's configured format under the context name details.
            default:
            case 0:
                return null;
            case 1:
                return new ConverterContext("details", treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(row)).getFormat());
        }

    }

    public EditorContext getEditorContextAt(int row, int column) {
        switch (column) {
            default:
            case 0:
                // Every column, through the default case falling into case 0, uses the shared
                // DetailsPanel editor context.
                return DetailsPanel.editorContext;
        }
    }

    public boolean isCellEditable(int row, int column) {
        switch (column) {
            default:
            case 0:
                // No cell is editable, and setValueAt stores nothing.
                return false;
        }
    }

    public Class getCellClassAt(int row, int column) {
        switch (column) {
            case 0:
                return String.class;
            case 1:
                // Value cells report the source table's class for that column, so renderers can
                // match the actual data type rather than Object.
                return treeMapModel.getTableModel().getColumnClass(row);
            default:
                return null;
        }
    }

}
