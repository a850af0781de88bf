package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Renders property table cells: the first model column goes through a shared row renderer wrapping
 * the delegate, and other columns use the default label with category and editability styling.
 */
public class PropertyTableCellRenderer extends DefaultTableCellRenderer {
    protected TableRowRenderer rowRenderer;
    protected TableCellRenderer delegateRenderer;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The row model may sit under wrapping models, so it is looked up through them; if there
        // is none, or the table is not a TreeTable2, the delegate renders unchanged, or this
        // DefaultTableCellRenderer when none is set.
        TableCellRenderer delegate = getDelegateRenderer();
        RowModel model = (RowModel) ModelUtils.getActualModel(table.getModel(), RowModel.class);
        if (model == null) {
            return delegate != null ? delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                    : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        if (!(table instanceof TreeTable2)) {
            return delegate != null ? delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                    : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        // The view row is mapped to the row model's own index, and that index is used for lookups;
        // the renderers still get the view row.
        int actualRow = ModelUtils.getActualRowAt(table.getModel(), row, model);

        GridRow gridRow = model.getRowAt(actualRow);
        TreeTable2 treeTable = (TreeTable2) table;

        // Created once and reused for every first-column cell, so value, selection, focus and
        // component are set again on each call.
        if (rowRenderer == null) {
            rowRenderer = createRowRenderer(treeTable);
        }
        rowRenderer.setShowFocus(treeTable.isPaintMarginBackground());

        Component rowRendererComponent;
        if (gridRow != null) {
            // Compares the model index so the tree column is still found after the user reorders
            // columns.
            if (table.convertColumnIndexToModel(column) == 0) {
                if (gridRow instanceof GridValue) {
                    rowRenderer.setValue((GridValue) gridRow);
                }
                rowRenderer.setSelected(isSelected);
                rowRenderer.setFocused(hasFocus);

                if (model.isCategory(actualRow) && !treeTable.isUseTableRendererForCategoryRow()) {
                    // Clears any component left from an earlier row so the category row is painted
                    // by the row renderer alone.
                    rowRenderer.setRendererComponent((Component) null);
                    return rowRenderer;
                }
                else {
                    TableCellRenderer renderer = getDelegateRenderer();
                    if (renderer != null) {
                        // UI resource renderers never paint the focus
                        if (renderer instanceof DefaultTableCellRenderer.UIResource) {
                            hasFocus = false;
                        }
                        rowRendererComponent = renderer.getTableCellRendererComponent(table, value,
                                isSelected, hasFocus, row, column);
                        applyFontStyle((GridProperty) gridRow, rowRendererComponent);
                        rowRenderer.setRendererComponent(rowRendererComponent);
                    }
                }

                return rowRenderer;
            }
            else {
                // Focus is passed as false, so these columns never draw a focus border.
                rowRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            }

            boolean isCategory = model.isCategory(actualRow);
            if (isCategory) {
            	Font categoryCellFont = table.getFont().deriveFont(Font.BOLD);
                if (!isSelected) {
                    JideSwingUtilities.installColorsAndFont(rowRendererComponent, table.getGridColor(), treeTable.getDisabledForeground(), categoryCellFont);
                }
                else {
                    JideSwingUtilities.installColorsAndFont(rowRendererComponent, table.getSelectionBackground(), table.getSelectionForeground(), categoryCellFont);
                }
            }
            else {
                if (((GridProperty) gridRow).isEditable()) {
                    JideSwingUtilities.installColorsAndFont(rowRendererComponent, table.getBackground(), table.getForeground(), table.getFont());
                }
                else {
                    JideSwingUtilities.installColorsAndFont(rowRendererComponent, table.getBackground(), treeTable.getDisabledForeground(), table.getFont());
                }
            }
        }
        else {
            // Background is set directly here: grid color for category rows, white for all others.
            rowRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

            if (model.isCategory(actualRow)) {
                rowRendererComponent.setBackground(table.getGridColor());
            }
            else {
                rowRendererComponent.setBackground(Color.white);
            }

        }

        return rowRendererComponent;
    }

    /**
     * creates the TableRowRenderer instance used to render the current row
     *
     * @param treeTable the tree table using this renderer
     * @return the TableRowRenderer instance
     */
    protected TableRowRenderer createRowRenderer(TreeTable2 treeTable) {
        return new TableRowRenderer(treeTable);
    }


    /**
     * Deriving from the current font keeps its family and size and changes only the style.
     */
    protected void applyFontStyle(GridProperty gridProperty, Component rendererComponent) {
        if (gridProperty.isVisible()) {
            rendererComponent.setFont(rendererComponent.getFont().deriveFont(Font.BOLD));
        }
    }

    /**
     * @return the delegate renderer
     */
    public TableCellRenderer getDelegateRenderer() {
        return delegateRenderer;
    }

    /**
     * sets the delegate renderer which is the renderer used to paint the cell.
     *
     * @param delegateRenderer the delegate renderer
     */
    public void setDelegateRenderer(TableCellRenderer delegateRenderer) {
        this.delegateRenderer = delegateRenderer;
    }

    /**
     * clears the value set to the renderer by setting it to null
     */
    public void clearValue() {
        // Nothing to clear before the first cell has been rendered, since the row renderer is
        // created lazily.
        if (rowRenderer == null) return;
        rowRenderer.setValue((GridValue) null);
    }
}
