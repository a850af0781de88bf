package com.jidesoft.plaf.basic;

import com.jidesoft.grid.TableDataModel;
import com.jidesoft.utils.ItemSource;

import java.util.Comparator;

/**
 * An item source that takes the items of one column from a TableDataModel, using the column index when the
 * column is indexed.
 */
public class IndexedItemSource extends ItemSource {
    private TableDataModel source;
    private int index;
    private Comparator comparator;

    public IndexedItemSource(TableDataModel source, int index, Comparator comparator) {
        this.source = source;
        this.index = index;
        this.comparator = comparator;
    }

    /**
     * Indexed columns read items through the index, others through getSortedItems; both use the
     * same comparator.
     */
    protected Object[] getItems() {
        return source.isIndexed(index) ? source.getItemsAt(index, comparator) : source.getSortedItems(index, comparator);
    }

    @Override
    protected Object getValues() {
        return getItems();
    }
}
