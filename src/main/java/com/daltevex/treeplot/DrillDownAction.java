/*
 * Handles the drill-down command, bound to the bare Down arrow key. It clears the probing
 * selection and looks up the node under the mouse pointer in the owning view. It then resets the
 * view's zoom to the full minimum-to-maximum extent of its x and y range models and makes that
 * node the model's current root.
 */
package com.daltevex.treeplot;

import com.daltevex.interval.BoundedInterval;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Drill down to the node under the mouse
 * <p/>
 *
 */
class DrillDownAction extends AbstractAction {
    private final TreePlotView treePlotView;

    public DrillDownAction(TreePlotView treePlotView) {
        super("Drill Down");
        this.treePlotView = treePlotView;
        // A modifier mask of 0 means the plain Down arrow, with no Shift or Ctrl, triggers the
        // action.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    }

    /**
     * Actually performs the drill down.
     *
     * @param e An {@link java.awt.event.ActionEvent} (unused).
     */
    public void actionPerformed(ActionEvent e) {
        final TreePlotModel model = treePlotView.getModel();
        model.getProbing().clearSelection();

        // Null when the pointer is not over the view, and then nothing happens beyond the cleared
        // selection.
        final Point mousePosition = treePlotView.getMousePosition();
        if (mousePosition != null) {
            final Object node = treePlotView.getNode(mousePosition);
            if (node != null) {
                // For a leaf, the current root is set back to the model's top-level root rather
                // than to the leaf itself.
                if (treePlotView.getModel().isLeaf(node)) {
                    BoundedInterval xRangeModel = treePlotView.getXRangeModel();
                    BoundedInterval yRangeModel = treePlotView.getYRangeModel();
                    treePlotView.zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());
                    model.setCurrentRoot(model.getRoot());
                } else {
                    BoundedInterval xRangeModel = treePlotView.getXRangeModel();
                    BoundedInterval yRangeModel = treePlotView.getYRangeModel();
                    treePlotView.zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());
                    model.setCurrentRoot(node);
                }
            }
        }
    }
}
