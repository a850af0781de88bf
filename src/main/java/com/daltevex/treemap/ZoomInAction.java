/*
 * Swing action on Page Down that zooms toward the non-leaf node under the mouse pointer. It walks
 * the current root's subtree breadth-first and collects the non-leaf nodes whose rendered shape
 * holds the pointer. It zooms to the second such node found. That node's bounds are widened to the
 * world's aspect ratio and then shifted to lie inside the world.
 */
package com.daltevex.treemap;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class ZoomInAction extends AbstractAction {
    private final TreeMapView view;

    public ZoomInAction(TreeMapView view) {
        super("Zoom In");
        this.view = view;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreeMapModel model = view.getModel();
        Object root = model.getCurrentRoot();

        // The position is null when the pointer is outside the view, and then the action does
        // nothing, not even a repaint.
        Point point = view.getMousePosition();
        if (point != null) {
            List<Object> list = new ArrayList<Object>();
            for (Object object : model.breadthFirstIterator(root)) {
                if (view.getRenderedShape(object).contains(point.x, point.y)) {
                    if (!model.isLeaf(object)) {
                        list.add(object);
                        // The list is checked after each add, so the zoom happens as soon as a
                        // second containing non-leaf node turns up. If there is no second one, the
                        // view does not zoom.
                        if (list.size() > 1) {

                            Rectangle2D targetRoot = model.getBounds(list.get(1));
                            Rectangle2D world = view.getWorld();
                            // The larger of the two fractions makes the window cover the whole
                            // target while keeping the world's shape. For example, a world of 100
                            // by 50 and a target of 20 by 20 give max(0.2, 0.4) = 0.4, so the
                            // window is 40 by 20.
                            double ratio = Math.max(targetRoot.getWidth() / world.getWidth(), targetRoot.getHeight() / world.getHeight());
                            double w = world.getWidth() * ratio;
                            double h = world.getHeight() * ratio;
                            double x1 = targetRoot.getX();
                            double x2 = x1 + w;
                            // The y range is mirrored against the world's top edge, so model y
                            // measured from that edge becomes world y.
                            double y1 = world.getMaxY() - (targetRoot.getY() + h);
                            double y2 = world.getMaxY() - targetRoot.getY();
                            // Each overflowing edge is pulled back in and the opposite edge moved
                            // with it, so the width and height stay the same.
                            if (x1 < world.getMinX()) {
                                x1 = world.getMinX();
                                x2 = x1 + w;
                            }
                            if (x2 > world.getMaxX()) {
                                x1 = world.getMaxX() - w;
                                x2 = world.getMaxX();
                            }
                            if (y1 < world.getMinY()) {
                                y1 = world.getMinY();
                                y2 = y1 + h;
                            }
                            if (y2 > world.getMaxY()) {
                                y1 = world.getMaxY() - h;
                                y2 = world.getMaxY();
                            }

                            view.zoom(true, x1, x2, y1, y2);
                            break;
                        }
                    }
                }
            }
            view.repaint();
        }
    }
}
