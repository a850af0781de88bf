/*
 * A registry of the orderings applied to a node's children before layout. It is looked up by
 * toString name, falls back to SIZE when no name matches, and is seeded with size, color, height
 * and table order. Each built-in sort shown works on a clone, so the array passed in is left
 * untouched. add appends to the list that getOrderings returns.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The orderings offered for the children of a node, found by name.
 */
public class OrderingFactory {

    /**
     * Orders by size; sizes are already scaled.
     */
    public static final Ordering SIZE = new Ordering() {
        public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
            // Arrays.sort on objects is stable, so children of equal size keep their table order
            // in both directions.
            MutableTreeMapNode[] sorted = nodes.clone();
            final boolean ascending = sortOrder == SortOrder.Ascending;
            Arrays.sort(sorted, new Comparator<MutableTreeMapNode>() {
                public int compare(MutableTreeMapNode n1, MutableTreeMapNode n2) {
                    // Descending swaps the arguments instead of negating the result.
                    return ascending ? Double.compare(n1.getSize(), n2.getSize()) : Double.compare(n2.getSize(), n1.getSize());
                }
            });
            return sorted;
        }

        @Override
        public String toString() {
            return "By size";
        }
    };

    public static final Ordering COLOR = new ColorOrdering();

    public static final Ordering HEIGHT = new HeightOrdering();

    /**
     * Keeps the order of the table (for descending order, its reverse).
     */
    public static final Ordering NONE = new Ordering() {
        public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
            // Reversing works on the copy, so the caller's array keeps its order.
            MutableTreeMapNode[] sorted = nodes.clone();
            if (sortOrder == SortOrder.Descending) {
                // Swaps from both ends toward the middle. With four nodes, 0↔3 and 1↔2 are
                // swapped; with an odd count the middle node stays put.
                for (int i = 0, j = sorted.length - 1; i < j; i++, j--) {
                    MutableTreeMapNode node = sorted[i];
                    sorted[i] = sorted[j];
                    sorted[j] = node;
                }
            }
            return sorted;
        }

        @Override
        public String toString() {
            return "Unordered";
        }
    };

    private final List orderings = new ArrayList();

    /**
     * Declared after the constants so that the static initializer sees them set.
     */
    private static final OrderingFactory instance = new OrderingFactory(SIZE, COLOR, HEIGHT, NONE);

    protected OrderingFactory(Ordering... orderings) {
        this.orderings.addAll(Arrays.asList(orderings));
    }

    public static OrderingFactory getInstance() {
        return instance;
    }

    public void add(Ordering ordering) {
        orderings.add(ordering);
    }

    public Ordering getDefault() {
        return SIZE;
    }

    public List getOrderings() {
        return orderings;
    }

    /**
     * The first ordering with a matching name wins; any other name, including null, gives SIZE.
     */
    public Ordering get(String name) {
        for (Object ordering : orderings) {
            if (ordering.toString().equals(name)) {
                return (Ordering) ordering;
            }
        }
        return getDefault();
    }
}
