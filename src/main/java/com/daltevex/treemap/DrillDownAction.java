/*
 * Drills the treemap toward the node under the mouse, on the Down arrow key. It walks the current
 * root's subtree breadth first, collecting nodes whose rendered shape contains the mouse. The
 * second such node becomes the new root. If a containing leaf is reached first, the view returns
 * to the model's root instead.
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

class DrillDownAction extends AbstractAction {
  private final TreeMapView view;

  public DrillDownAction(TreeMapView view) {
    super("Drill Down");
    this.view = view;
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
  }

  public void actionPerformed(ActionEvent e) {
    TreeMapModel model = view.getModel();
    Object currentRoot = model.getCurrentRoot();

    // Probing is cleared before the root changes.
    model.setProbing(null);

    Point mousePos = view.getMousePosition();
    // With the mouse outside the view, the action does nothing.
    if (mousePos != null) {
      List nodes = new ArrayList();
      for (Object userObject : model.breadthFirstIterator(currentRoot)) {
        if (view.contains(mousePos, view.getRenderedShape(userObject))) {
          if (model.isLeaf(userObject)) {
            Rectangle2D t = view.getWorld();
            // The zoom call gets the full world bounds before the root is changed.
            view.zoom(false, t.getMinX(), t.getMaxX(), t.getMinY(), t.getMaxY());
            model.setCurrentRoot(model.getRoot()); // mouse already on a leaf, maxi zoom out
            return;
          }
          nodes.add(userObject);
          if (nodes.size() > 1) {
            Rectangle2D t = view.getWorld();
            view.zoom(false, t.getMinX(), t.getMaxX(), t.getMinY(), t.getMaxY());
            model.setCurrentRoot(nodes.get(1)); // skip the first level, directly go to second level
            return;
          }
        }
      }
    }
  }
}
