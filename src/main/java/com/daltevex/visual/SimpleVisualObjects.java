package com.daltevex.visual;

import com.daltevex.molap.dataframe.DataFrame;

/**
 * Adapts a data frame to VisualObjects: object i is the key of row i and the count is the row
 * count, so layers see row keys in row order.
 */
public class SimpleVisualObjects<R> implements VisualObjects<R> {
    private final DataFrame<R, ?, ?> dataFrame;

    public SimpleVisualObjects(DataFrame<R, ?, ?> dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    public R getObject(int index) {
        return dataFrame.getRowKey(index);
    }

    @Override
    public int getObjectCount() {
        return dataFrame.getRowCount();
    }
}
