/*
 * Moves the treemap's current root up to its parent, on the Up arrow key, after calling zoom with
 * the full world bounds. When the current root is already the root, only probing is cleared.
 */
package com.daltevex.treemap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class DrillUpAction extends AbstractAction {
  private final TreeMapView view;

  public DrillUpAction(TreeMapView view) {
    super("Drill Up");
    this.view = view;
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
  }

  public void actionPerformed(ActionEvent e) {
    TreeMapModel model = view.getModel();
    model.setProbing(null);
    if (!model.isRoot(model.getCurrentRoot())) {
      Rectangle2D t = view.getWorld();
      view.zoom(false, t.getMinX(), t.getMaxX(), t.getMinY(), t.getMaxY());
      Object newRoot = model.getParent(model.getCurrentRoot());
      model.setCurrentRoot(newRoot);
    }

  }
}
