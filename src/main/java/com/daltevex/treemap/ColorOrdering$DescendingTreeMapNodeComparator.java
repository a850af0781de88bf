package com.daltevex.treemap;

import java.util.Comparator;

class ColorOrdering$DescendingTreeMapNodeComparator implements Comparator {

    private final TreeMapModel model;
    private final Comparator comparator;

    public ColorOrdering$DescendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
        this.model = model;
        this.comparator = comparator;
    }

    public int compare(MutableTreeMapNode node, MutableTreeMapNode other) {
        final TreeMapField field = model.getSettings().getColorTreeMapField();
        // Operands are swapped relative to the ascending comparator, so the result is its exact
        // reverse without negating the returned value.
        return comparator.compare(model.getAggregateValue(other, field), model.getAggregateValue(node, field));
    }

    public int compare(Object o, Object o1) {
        return compare((MutableTreeMapNode) o, (MutableTreeMapNode) o1);
    }
}
