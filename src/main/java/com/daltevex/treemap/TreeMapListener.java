package com.daltevex.treemap;

import java.util.EventListener;

/**
 * Listens to a treemap model: its table changed, or its tree was regrouped, laid out or recolored.
 */
public interface TreeMapListener extends EventListener {

    void tableModelChanged();

    void treeMapChanged(TreeMapEvent event);
}
