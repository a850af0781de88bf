package com.daltevex.treemap;

import java.util.Comparator;

class ColorOrdering$AscendingTreeMapNodeComparator implements Comparator {

    private final TreeMapModel model;
    private final Comparator comparator;

    public ColorOrdering$AscendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
        this.model = model;
        this.comparator = comparator;
    }

    public int compare(MutableTreeMapNode node, MutableTreeMapNode other) {
        // The color field is read on every comparison, so the sort follows the current settings
        // rather than the field at construction time.
        final TreeMapField field = model.getSettings().getColorTreeMapField();
        return comparator.compare(model.getAggregateValue(node, field), model.getAggregateValue(other, field));
    }

    public int compare(Object o, Object o1) {
        return compare((MutableTreeMapNode) o, (MutableTreeMapNode) o1);
    }
}
