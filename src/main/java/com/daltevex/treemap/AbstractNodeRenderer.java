package com.daltevex.treemap;

/**
 * An extension of {@link NodeRenderer} with a default order in which leafs should be painted.
 */
 abstract class AbstractNodeRenderer implements NodeRenderer {

    /**
     * The default order in which leafs should be painted, i.e., pre-order traversal.
	 */
    public Iterable getOrder(TreeMapView treeMapView, Object node, int sharesLevel) {
        // Pre-order lists each node before its descendants; sharesLevel is not used here.
        return treeMapView.getModel().preorderEnumeration(node);
    }
}
