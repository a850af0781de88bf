/*
 * Moves a tree map one level deeper beneath the mouse pointer. It walks breadth-first from the
 * model's current root and collects the non-leaf nodes whose rendered shapes contain the pointer.
 * The second such node becomes the new current root. If a leaf under the pointer is met first, the
 * view goes back to the model's full root instead. Before either change, zoom is called with the
 * full bounds of the view's x and y range models.
 */
package com.daltevex.treemap.v3.action;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.view.MTreeMapView;

import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class DrillDownAction extends AbstractAction {

    private final MTreeMapView mapView;

    public DrillDownAction(MTreeMapView mapView) {
        this(mapView, null);
    }

    private DrillDownAction(MTreeMapView mapView, final ResourcesProvider resourcesProvider) {
        super("Drill Down");
        this.mapView = mapView;

        // The Down arrow key with no modifiers triggers this action.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));

        if (resourcesProvider != null) {
            URL passwordImg = resourcesProvider.getUrl("Down16.gif");
            if (passwordImg != null) {
                putValue(SMALL_ICON, new ImageIcon(passwordImg));
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        MTreeMapModel model = mapView.getModel();
        Object currentRoot = model.getCurrentRoot();
        // The probing selection is cleared on every invocation, even when no drill happens.
        model.getProbingSelection().clearSelection();

        Point point = mapView.getMousePosition();
        // getMousePosition returns null when the pointer is outside the view, so the accelerator
        // then only clears the selection.
        if (point != null) {
            List temp = new ArrayList();
            for (Object node : model.breadthFirstIterator(currentRoot)) {
                Shape shape = mapView.getRenderedShape(node);
                if (shape != null && shape.contains(point.x, point.y)) {
                    // A leaf hit ends the search by resetting to the model's root rather than
                    // drilling into the leaf.
                    if (model.isLeaf(node)) {
                        BoundedInterval xRangeModel = mapView.getXRangeModel();
                        BoundedInterval yRangeModel = mapView.getYRangeModel();
                        mapView.zoom(false, xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());
                        model.setCurrentRoot(model.getRoot());
                        break;
                    } else {
                        temp.add(node);
                    }

                    // When the current root's own shape holds the pointer it is collected first,
                    // so a pointer in child B of root A gives the list [A, B] and B is chosen.
                    if (temp.size() > 1) {
                        BoundedInterval xRangeModel = mapView.getXRangeModel();
                        BoundedInterval yRangeModel = mapView.getYRangeModel();
                        mapView.zoom(false, xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());
                        model.setCurrentRoot(temp.get(1));
                        break;
                    }
                }
            }
        }
    }
}
