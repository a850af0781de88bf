/*
 * Moves the owning view one level up the tree on the bare Up arrow key. After clearing the probing
 * selection, it resets the zoom to the full extent of the range models and sets the current root
 * to the parent of the present one.
 */
package com.daltevex.treeplot;

import com.daltevex.interval.BoundedInterval;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Drill up a level
 * <p/>
 *
 */
class DrillUpAction extends AbstractAction {
    private final TreePlotView treePlotView;

    public DrillUpAction(TreePlotView treePlotView) {
        super("Drill Up");
        this.treePlotView = treePlotView;
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    }

    /**
     * Actually performs the drill up.
     *
     * @param e An {@link java.awt.event.ActionEvent} (unused).
     */
    public void actionPerformed(ActionEvent e) {
        final TreePlotModel model = treePlotView.getModel();
        model.getProbing().clearSelection();

        // At the model root there is no level above, so only the selection clearing takes effect.
        if (!model.isRoot(model.getCurrentRoot())) {
            BoundedInterval xRangeModel = treePlotView.getXRangeModel();
            BoundedInterval yRangeModel = treePlotView.getYRangeModel();
            treePlotView.zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());
            model.setCurrentRoot(model.getParent(model.getCurrentRoot()));
        }
    }
}
