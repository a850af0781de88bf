package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

class ColorOrdering implements Ordering {

    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, Ordering.SortOrder order) {
        return sortStatic(model, nodes, order);
    }

    public static MutableTreeMapNode[] sortStatic(TreeMapModel model, MutableTreeMapNode[] nodes, Ordering.SortOrder order) {
        // Sorts a copy, so the caller's array keeps its order; Arrays.sort would otherwise reorder
        // it in place.
        nodes = nodes.clone();

        UniversalComparator universalComparator = new UniversalComparator();

        Comparator<MutableTreeMapNode> comparator;
        switch (order) {
            case Ascending:
                comparator = new ColorOrdering$AscendingTreeMapNodeComparator(model, universalComparator);
                break;
            case Descending:
                comparator = new ColorOrdering$DescendingTreeMapNodeComparator(model, universalComparator);
                break;
            default:
                // Any order other than Ascending or Descending is rejected.
                throw new IllegalArgumentException();
        }

        // Object sorting is stable, so nodes with equal color values keep their incoming order.
        Arrays.sort(nodes, comparator);
        return nodes;
    }

    @Override
    public String toString() {
        return "By color";
    }


}
