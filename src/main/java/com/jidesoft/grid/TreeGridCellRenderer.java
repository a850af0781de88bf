/*
 * Renders cells by wrapping a delegate renderer's component in an ExpandableCellRenderer. The
 * wrapper is built with the grid style's expanded and collapsed icons and its disabled colors. For
 * a plain JTable, the delegate renders alone. For a TreeGrid, the wrapper gets the orientation,
 * selection, focus and the cell's ExpandableRow, and the delegate's component is placed inside it.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Cell Renderer for TreeGrid class This renderer class use other table cell renderer as delegate.
 */
public class TreeGridCellRenderer extends DefaultTableCellRenderer {
    protected ExpandableCellRenderer componentRenderer;
    protected TableCellRenderer delegateRenderer;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTable treeGrid = table;
        if (!(treeGrid instanceof TreeGrid)) {
            // Tables that are not TreeGrid get the delegate's component unchanged, with no expand
            // wrapper.
            return getDelegateRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        TreeGrid grid = (TreeGrid) treeGrid;
        if (componentRenderer == null) {
            // Created once and reused for every later cell. The table must also implement
            // GridStyle, or this cast fails.
            componentRenderer = createComponentRenderer((GridStyle) table);
        }
        componentRenderer.applyComponentOrientation(treeGrid.getComponentOrientation());

        // The view column is converted to the model column first, so moving columns does not
        // change which ExpandableRow is found.
        ExpandableRow expandableRow = grid.getExpandableRowAt(row, treeGrid.convertColumnIndexToModel(column));

        componentRenderer.setCellSelected(isSelected);
        componentRenderer.setCellFocused(hasFocus);

        TableCellRenderer renderer = getDelegateRenderer();
        if (renderer == null) {
            // With no delegate, the wrapper is returned without a new row or cell component.
            return componentRenderer;
        }

        // hasFocus is passed as false because the wrapper shows focus through setCellFocused. A
        // null value is shown as localized text.
        Component component = renderer.getTableCellRendererComponent(table, toDisplayValue(value), isSelected, false, row, column);
        componentRenderer.setExpandableRow(expandableRow);
        onRenderCell(table, expandableRow, component, row, column);
        // A null background makes the component take its background from its parent, the wrapper.
        component.setBackground(null);
        componentRenderer.setCellComponent(component);
        return componentRenderer;
    }

    protected Object toDisplayValue(Object value) {
        // Null becomes the Filter.null string for the renderer's locale; other values pass through
        // unchanged.
        return value == null ? ResourceBundles.getResourceBundle(getLocale()).getString("Filter.null") : value;
    }

    protected ExpandableCellRenderer createComponentRenderer(GridStyle gridStyle) {
        return new ExpandableCellRenderer(gridStyle, gridStyle.getExpandedIcon(), gridStyle.getCollapsedIcon(), gridStyle.getDisabledBackground(), gridStyle.getDisabledForeground());
    }

    /**
     * Can be used to customize the rendered component.
     */
    protected void onRenderCell(JTable table, ExpandableRow expandableRow, Component component, int row, int column) {

    }

    public TableCellRenderer getDelegateRenderer() {
        return delegateRenderer;
    }

    public void setDelegateRenderer(TableCellRenderer delegateRenderer) {
        this.delegateRenderer = delegateRenderer;
    }
}
