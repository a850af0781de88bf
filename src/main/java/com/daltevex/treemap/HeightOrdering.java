/*
 * Sorts a copy of the node array by each node's aggregate value for the model's height field,
 * compared with UniversalComparator. sort picks one of two nested comparators by SortOrder, and
 * the descending one swaps its arguments. The height field is read from the settings on every
 * comparison, so it reflects the settings at sort time.
 */
package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

class HeightOrdering implements Ordering {

    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        MutableTreeMapNode[] sortedNodes = nodes.clone();

        final UniversalComparator universalComparator = new UniversalComparator();
        // A raw Comparator, because both nested classes implement raw Comparator with an Object
        // overload that casts to MutableTreeMapNode.
        Comparator comparator;
        switch (sortOrder) {
            case Ascending:
                comparator = new AscendingTreeMapNodeComparator(model, universalComparator);
                break;
            case Descending:
                comparator = new DescendingTreeMapNodeComparator(model, universalComparator);
                break;
            default:
                // Any SortOrder other than Ascending or Descending is rejected here, and a null
                // sortOrder throws NullPointerException at the switch.
                throw new IllegalArgumentException();
        }

        // Sorting the clone leaves the caller's array in its original order.
        Arrays.sort(sortedNodes, comparator);

        return sortedNodes;
    }

    @Override
    public String toString() {
        return "By height";
    }

    static class AscendingTreeMapNodeComparator implements Comparator {

        private final TreeMapModel model;
        private final Comparator comparator;

        public AscendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
            this.model = model;
            this.comparator = comparator;
        }

        /**
         * Compares the two height aggregates in natural order, smaller heights first.
         */
        public int compare(MutableTreeMapNode node, MutableTreeMapNode other) {
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            Object height = model.getAggregateValue(node, heightTreeMapField);
            Object height1 = model.getAggregateValue(other, heightTreeMapField);
            return comparator.compare(height, height1);
        }

        /**
         * Arrays.sort calls this overload; any element that is not a MutableTreeMapNode throws
         * ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            return compare((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
        }

    }

    static class DescendingTreeMapNodeComparator implements Comparator {

        private final TreeMapModel model;
        private final Comparator comparator;

        public DescendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
            this.model = model;
            this.comparator = comparator;
        }

        public int compare(MutableTreeMapNode node, MutableTreeMapNode other) {
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            Object height = model.getAggregateValue(node, heightTreeMapField);
            Object height1 = model.getAggregateValue(other, heightTreeMapField);
            // The arguments are swapped so larger heights come first.
            return comparator.compare(height1, height);
        }

        public int compare(Object o1, Object o2) {
            return compare((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
        }

    }
}
