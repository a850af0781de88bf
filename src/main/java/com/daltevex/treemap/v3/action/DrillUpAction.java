/*
 * Moves a tree map one level up by making the parent of the current root the new current root,
 * bound to the Up arrow key. When the current root is already the model's root, only the probing
 * selection changes.
 */
package com.daltevex.treemap.v3.action;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.view.MTreeMapView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class DrillUpAction extends AbstractAction {

    private final MTreeMapView mapView;

    public DrillUpAction(MTreeMapView mapView) {
        this(mapView, null);
    }


    private DrillUpAction(MTreeMapView mapView, final ResourcesProvider resourcesProvider) {
        super("Drill Up");
        this.mapView = mapView;

        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));

        if (resourcesProvider != null) {
            URL passwordImg = resourcesProvider.getUrl("Up16.gif");
            if (passwordImg != null) {
                putValue(SMALL_ICON, new ImageIcon(passwordImg));
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        MTreeMapModel model = mapView.getModel();
        model.getProbingSelection().clearSelection();
        // At the top level getParent is never called, so drilling up there only clears the
        // selection.
        if (!model.isRoot(model.getCurrentRoot())) {
            BoundedInterval xRangeModel = mapView.getXRangeModel();
            BoundedInterval yRangeModel = mapView.getYRangeModel();
            // Zoom receives the full bounds of both range models before the root changes, as in
            // the drill-down action.
            mapView.zoom(false, xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());
            // The current root is read again here, after the zoom call, to find the parent.
            model.setCurrentRoot(model.getParent(model.getCurrentRoot()));
        }
    }
}
