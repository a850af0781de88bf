package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

class HeightOrdering implements Ordering {

    /**
     * Returns a sorted copy, ordered by each node's aggregate of the height field. A sort order
     * other than Ascending or Descending throws IllegalArgumentException.
     */
    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        MutableTreeMapNode[] sortedNodes = nodes.clone();

        final UniversalComparator universalComparator = new UniversalComparator();
        Comparator comparator;
        switch (sortOrder) {
            case Ascending:
                comparator = new HeightOrdering$AscendingTreeMapNodeComparator(model, universalComparator);
                break;
            case Descending:
                comparator = new HeightOrdering$DescendingTreeMapNodeComparator(model, universalComparator);
                break;
            default:
                throw new IllegalArgumentException();
        }

        Arrays.sort(sortedNodes, comparator);

        return sortedNodes;
    }

    @Override
    public String toString() {
        return "By height";
    }

}
