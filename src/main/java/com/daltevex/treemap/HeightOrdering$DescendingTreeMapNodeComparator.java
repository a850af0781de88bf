package com.daltevex.treemap;

import java.util.Comparator;

class HeightOrdering$DescendingTreeMapNodeComparator implements Comparator {

    private final TreeMapModel model;
    private final Comparator comparator;

    public HeightOrdering$DescendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
        this.model = model;
        this.comparator = comparator;
    }

    public int compare(MutableTreeMapNode mutableTreeMapNode, MutableTreeMapNode mutableTreeMapNode1) {
        TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
        Object height = model.getAggregateValue(mutableTreeMapNode, heightTreeMapField);
        Object height1 = model.getAggregateValue(mutableTreeMapNode1, heightTreeMapField);
        // Arguments are swapped compared with the ascending comparator, so the largest value comes
        // first.
        return comparator.compare(height1, height);
    }

    /**
     * Raw Comparator entry point. Arguments that are not MutableTreeMapNode throw
     * ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compare((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
    }

}
