package com.daltevex.data;

import java.util.EventObject;

/**
 * A change of a mutable data model. The source is the object that made the change; row and
 * column are -1 when the whole model changed.
 */
public class MutableDataEvent extends EventObject {
    private final MutableDataModel model;
    private final int row;
    private final int column;

    public MutableDataEvent(Object source, MutableDataModel model, int row, int column) {
        super(source);
        this.model = model;
        this.row = row;
        this.column = column;
    }

    public MutableDataModel getModel() {
        return model;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
