/*
 * A check box tree of columns for the chooser dialog whose nodes decide check box enablement and
 * visibility from the dialog's column filter, fixed columns and child columns. Nodes that are not
 * a ColumnNode, or have no index set, count as column -1 and skip the filter.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Dimension;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class ColumnSelectionTree extends CheckBoxTree {
    ColumnSelectionTree(ColumnChooserDialog chooserDialog, TreeModel model) {
        super(model);
        _chooserDialog = chooserDialog;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Both dimensions are fixed at 300 pixels, however many nodes the tree holds.
        return new Dimension(300, 300);
    }

    @Override
    public boolean isCheckBoxEnabled(TreePath path) {
        Object cell = path.getLastPathComponent();
        int columnIndex = -1;
        if (cell instanceof ColumnNode) {
            columnIndex = ((ColumnNode) cell).getColumnIndex();
        }

        // A column rejected by the filter is disabled outright; otherwise the decision falls back
        // to CheckBoxTree's own check.
        if (columnIndex >= 0) {
            if (_chooserDialog.getColumnFilter() != null && !_chooserDialog.isColumnAccepted(columnIndex)) {
                return false;
            }
        }
        return superIsPathSelectable(path);
    }

    @Override
    public boolean isCheckBoxVisible(TreePath path) {
        Object cell = path.getLastPathComponent();
        int columnIndex = -1;
        if (cell instanceof ColumnNode) {
            columnIndex = ((ColumnNode) cell).getColumnIndex();
        }
        if (columnIndex >= 0) {
            if (_chooserDialog.getColumnFilter() != null && !_chooserDialog.isColumnAccepted(columnIndex)) {
                return false;
            }
        }
        // The fixed and child checks also run for column -1, so for nodes without a column the
        // result depends on how the dialog answers for -1.
        boolean isFixed = _chooserDialog.isFixedColumn(columnIndex);
        if (isFixed) {
            return false;
        }
        boolean isChild = _chooserDialog.isChildColumn(columnIndex);
        return !isChild;
    }

    // calls the selectability check of the superclass
    private boolean superIsPathSelectable(TreePath path) {
        return super.isCheckBoxEnabled(path);
    }

    final ColumnChooserDialog _chooserDialog;
}
