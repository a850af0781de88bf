/*
 * A JIDE tree table that paints its rows in alternating stripes derived from its current
 * background, and draws selected and hovered rows through a custom navigation helper. The stripe
 * style is rebuilt in updateUI, so it follows look-and-feel changes. The helper takes selection
 * and probing colors from the tree map model's settings once setTreeMapModel has been called, and
 * uses its own defaults while the model is null. Row geometry, hit testing and the selected rows
 * all come from this table.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treetable;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.swing.NavigationComponentHelper;
import com.daltevex.helper.ColorHelper;
import com.daltevex.treemap.TreeMapModel;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.security.AccessControlException;

public class RowStripeTreeTable extends TreeTable {
    /**
     * Package-visible and null until setTreeMapModel is called; the helper checks it on each color
     * lookup, so a later call takes effect on the next paint.
     */
    TreeMapModel treeMapModel;

    @Override
    public void updateUI() {
        try {
            super.updateUI();
            // Light backgrounds, meaning luminance above that of gray, get a darker alternate
            // stripe, and dark ones get a brighter stripe, so the stripes stay visible either way.
            if (ColorHelper.lum(getBackground()) > ColorHelper.lum(Color.gray)) {
                setTableStyleProvider(new RowStripeTableStyleProvider(getBackground(), ColorHelper.darker(getBackground(), 0.93D)));
            } else {
                setTableStyleProvider(new RowStripeTableStyleProvider(getBackground(), ColorHelper.brighter(getBackground(), 0.93D)));
            }
        } catch (AccessControlException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected NavigationComponentHelper createNavigationHelper() {
        return new TreeMapNavigationComponentHelper() {
            @Override
            protected Color getSelectionColor() {
                if (treeMapModel != null) {
                    return treeMapModel.getSettings().getSelectionColor();
                }
                return super.getSelectionColor();
            }

            @Override
            protected Color getProbingColor() {
                if (treeMapModel != null) {
                    return treeMapModel.getSettings().getProbingColor();
                }
                return super.getProbingColor();
            }

            @Override
            protected Rectangle getRowBounds(int row) {
                // Joins the first and last column cells so the highlight spans the whole row, e.g.
                // cells at x 0 to 100 and 300 to 400 give one rectangle from 0 to 400.
                return RowStripeTreeTable.this.getCellRect(row, 0, false).union(RowStripeTreeTable.this.getCellRect(row, RowStripeTreeTable.this.getColumnCount() - 1, false));
            }

            @Override
            protected int rowAtPoint(Point point) {
                return RowStripeTreeTable.this.rowAtPoint(point);
            }

            @Override
            protected int[] getSelectedRows() {
                return RowStripeTreeTable.this.getSelectedRows();
            }
        };
    }

    public void setTreeMapModel(TreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;
    }

}
