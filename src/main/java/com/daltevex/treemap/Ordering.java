package com.daltevex.treemap;

/**
 * Orders the children of a node before they are laid out.
 */
public interface Ordering {

    enum SortOrder {
        Ascending, Descending
    }

    MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder);
}
