/*
 * Sorts a copy of the node array by each node's aggregate value for sortField, compared with
 * UniversalComparator. Descending order swaps the two arguments instead of negating the result.
 * The caller's array keeps its order. sortField must be set before sort or toString runs.
 */
package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

class FieldOrdering implements Ordering {

    TreeMapField sortField;

    public MutableTreeMapNode[] sort(final TreeMapModel model, final MutableTreeMapNode[] nodes, final SortOrder sortOrder) {
        MutableTreeMapNode[] sortedNodes = nodes.clone();
        final UniversalComparator comparator = new UniversalComparator();
        Arrays.sort(sortedNodes, new Comparator<MutableTreeMapNode>() {
            public int compare(MutableTreeMapNode node, MutableTreeMapNode other) {
                return comparator.compare(
                        model.getAggregateValue(sortOrder == SortOrder.Descending ? other : node, sortField),
                        model.getAggregateValue(sortOrder == SortOrder.Descending ? node : other, sortField));
            }
        });
        return sortedNodes;
    }

    @Override
    public String toString() {
        return "By " + sortField.getName();
    }

}
