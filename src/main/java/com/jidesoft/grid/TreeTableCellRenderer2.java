package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A special renderer that is actually a panel with other renderer's component added inside. It is used to render TreeTable.
 */
public class TreeTableCellRenderer2 extends DefaultTableCellRenderer {

    protected TreeTableCellRenderer rendererPanel;

    protected TableCellRenderer delegateRenderer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // Outside a TreeTable, or with a model that is not a TreeTableModel, rendering is left
        // entirely to the delegate renderer, or to this DefaultTableCellRenderer when none is set.
        TableCellRenderer delegate = getDelegateRenderer();
        if (!(table instanceof TreeTable)) {
            return delegate != null ? delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                    : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        if (!(((TreeTable) table).getTreeTableModel() instanceof TreeTableModel)) {
            return delegate != null ? delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                    : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        // The view row is mapped through any wrapping models to the TreeTableModel index, so the
        // node matches the row even when the table is sorted or filtered.
        int convertedRowIndex = ModelUtils.getActualRowIndex(table.getModel(), row, TreeTableModel.class);
        EditableRow treeNode = ((TreeTableModel) ((TreeTable) table).getTreeTableModel()).getRowAt(convertedRowIndex);

        TreeTable treeTable = (TreeTable) table;
        // A single panel is created lazily and reused for every cell this renderer paints.
        if (rendererPanel == null) {
            rendererPanel = createRendererPanel(treeTable);
        }

        if (isSelected)
            rendererPanel.setForeground(table.getSelectionForeground());
        else
            rendererPanel.setForeground(table.getForeground());

        // Subclasses supply a row colour by overriding getRowBackground. A null colour falls back
        // to the table's selection or normal background.
        Color background = getRowBackground(table, row, column);
        if (background == null) {
            if (isSelected) {
                rendererPanel.setBackground(table.getSelectionBackground());
            }
            else {
                rendererPanel.setBackground(table.getBackground());
            }
        }
        else {
            rendererPanel.setBackground(background);
        }

        // No node for the row: the cell is painted as plain text, without a focus border.
        if (treeNode == null) {
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        }

        // Only the expandable column gets the tree panel. Every other column is painted by this
        // DefaultTableCellRenderer with focus off.
        if (column == treeTable.getExpandableColumnViewIndex()) {
            rendererPanel.setTreeNode(treeNode);
            rendererPanel.setSelected(isSelected);
            rendererPanel.setFocused(hasFocus);

            TableCellRenderer cellRenderer = getDelegateRenderer();
            // With no delegate renderer, the panel alone is returned, showing only the tree part
            // for the node.
            if (cellRenderer == null) {
                return rendererPanel;
            }
            // only a FocusableCellRenderer gets the focus flag
            boolean b = hasFocus;
            if (cellRenderer instanceof FocusableCellRenderer) {
                b = hasFocus;
            }
            else {
                b = false;
            }
            // The delegate's component is placed inside the panel. configureRenderer lets
            // subclasses adjust it for the node beforehand.
            Component rendererComponent = cellRenderer.getTableCellRendererComponent(table, value, isSelected, b, row, column);
            configureRenderer(treeNode, rendererComponent);
            rendererPanel.setRenderComponent(rendererComponent);
            return rendererPanel;
        }
        else {
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        }
    }

    /**
     * Returns null by default, so the table's own colours are used.
     */
    protected Color getRowBackground(JTable table, int row, int column) {
        return null;
    }

    protected TreeTableCellRenderer createRendererPanel(TreeTable treeTable){
        return new TreeTableCellRenderer(treeTable);
    }

    protected void configureRenderer(EditableRow treeNode, Component rendererComponent) {
    }

    /**
     * Returns the delegate renderer.
     * @return the delegate renderer
     */
    public TableCellRenderer getDelegateRenderer() {
        return delegateRenderer;
    }

    /**
     * Sets the delegate renderer.
     * @param delegateRenderer the new delegate renderer
     */
    public void setDelegateRenderer(TableCellRenderer delegateRenderer) {
        this.delegateRenderer = delegateRenderer;
    }

    /**
     * Clear the renderer panel. This will clear the value of the rendererPanel and remove all components inside the rendererPanel.
     */
    public void clearRendererPanel() {
        // Does nothing if no cell has been rendered yet.
        if(rendererPanel==null) {
            return;
        }
        rendererPanel.setValue((GridValue)null);
        rendererPanel.removeAll();

    }
}
