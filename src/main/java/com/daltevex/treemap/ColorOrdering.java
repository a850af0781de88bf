/*
 * Orders tree map nodes by the aggregate value of the color field. sortStatic copies the input
 * array and picks an ascending or descending comparator. It gives that comparator a
 * UniversalComparator to compare the aggregate values the model computes for each node. The
 * instance method sort only delegates to sortStatic.
 */
package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

class ColorOrdering implements Ordering {

    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, Ordering.SortOrder order) {
        return sortStatic(model, nodes, order);
    }

    public static MutableTreeMapNode[] sortStatic(TreeMapModel model, MutableTreeMapNode[] nodes, Ordering.SortOrder order) {
        // Because the array is cloned, the caller's array keeps its order and only the returned
        // copy is sorted.
        nodes = nodes.clone();

        UniversalComparator universalComparator = new UniversalComparator();

        Comparator<MutableTreeMapNode> comparator;
        switch (order) {
            case Ascending:
                comparator = new AscendingTreeMapNodeComparator(model, universalComparator);
                break;
            case Descending:
                comparator = new DescendingTreeMapNodeComparator(model, universalComparator);
                break;
            default:
                // Any order other than Ascending or Descending is rejected here, and a null order
                // already fails at the switch with a NullPointerException.
                throw new IllegalArgumentException();
        }

        // Arrays.sort on objects is stable, so nodes with equal color values keep their relative
        // input order.
        Arrays.sort(nodes, comparator);
        return nodes;
    }

    @Override
    public String toString() {
        return "By color";
    }


    static class AscendingTreeMapNodeComparator implements Comparator {

        private final TreeMapModel model;
        private final Comparator comparator;

        public AscendingTreeMapNodeComparator(TreeMapModel model, Comparator comparator) {
            this.model = model;
            this.comparator = comparator;
        }

        public int compare(MutableTreeMapNode node, MutableTreeMapNode other) {
            // The color field is read from the settings on every comparison, so a changed color
            // field takes effect without building a new comparator.
            final TreeMapField field = model.getSettings().getColorTreeMapField();
            return comparator.compare(model.getAggregateValue(node, field), model.getAggregateValue(other, field));
        }

        public int compare(Object o, Object o1) {
            // Raw Comparator entry point used by Arrays.sort; any element that is not a
            // MutableTreeMapNode fails here with a ClassCastException.
            return compare((MutableTreeMapNode) o, (MutableTreeMapNode) o1);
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
            final TreeMapField field = model.getSettings().getColorTreeMapField();
            // The two aggregate values go to the wrapped comparator in swapped order compared with
            // the ascending comparator, which reverses the result: nodes with values 1 and 5 are
            // compared as (5, 1) instead of (1, 5).
            return comparator.compare(model.getAggregateValue(other, field), model.getAggregateValue(node, field));
        }

        public int compare(Object o, Object o1) {
            return compare((MutableTreeMapNode) o, (MutableTreeMapNode) o1);
        }
    }
}
