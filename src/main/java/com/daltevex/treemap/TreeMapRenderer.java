/*
 * Declares one paint call, given a graphics context, view and Future.
 */
package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.util.concurrent.Future;

public interface TreeMapRenderer {

    void paint(Graphics2D g, TreeMapView view, Future treeNodesUpdateStrategy);

}
