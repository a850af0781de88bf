package com.daltevex.treemap;

import java.util.Comparator;

/**
 * Orders nodes by their aggregate height value, smallest first. The height field is read from
 * settings on every call, so it must not change during a sort.
 */
class HeightOrdering$AscendingTreeMapNodeComparator implements Comparator {

    private final TreeMapModel model;
    private final Comparator comparator;

    public HeightOrdering$AscendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
        this.model = model;
        this.comparator = comparator;
    }

    public int compare(MutableTreeMapNode mutableTreeMapNode, MutableTreeMapNode mutableTreeMapNode1) {
        TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
        Object height = model.getAggregateValue(mutableTreeMapNode, heightTreeMapField);
        Object height1 = model.getAggregateValue(mutableTreeMapNode1, heightTreeMapField);
        return comparator.compare(height, height1);
    }

    /**
     * Raw Comparator entry point. Arguments that are not MutableTreeMapNode throw
     * ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compare((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
    }

}
