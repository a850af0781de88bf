// Stand-in for JIDE's closed com.jidesoft.grid.IndexedModel (not served by any registry): a table model whose rows are reached through an index that tells listeners when it changes.
package com.jidesoft.grid;

public interface IndexedModel {
    void addIndexChangeListener(IndexedModelListener l);

    void removeIndexChangeListener(IndexedModelListener l);
}
