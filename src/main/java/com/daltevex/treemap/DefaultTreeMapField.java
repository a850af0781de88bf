/*
 * A tree map field backed by one model column. Its type, name and per-node value are all read from
 * the model using the stored column index. Equality and hash code depend on the index alone and
 * ignore the model. As a result, two fields for the same column count as equal keys, for example
 * in the settings lookup.
 */
package com.daltevex.treemap;

public class DefaultTreeMapField extends AbstractTreeMapField {

    private final TreeMapModel model;
    private final int index;

    public DefaultTreeMapField(TreeMapModel model, int index) {
        this.model = model;
        this.index = index;
    }

    public Class getType() {
        return model.getColumnClass(index);
    }

    public String getName() {
        return model.getColumnName(index);
    }

    public Object getValue(Object o) {
        return model.getValueAt(o, index);
    }

    public boolean isValid() {
        // A negative index marks the field as not valid.
        return index >= 0;
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected TreeMapModel getTreeMapModel() {
        return model;
    }

    public TreeMapFieldSettings getSettings() {
        return model.getSettings().getFieldSettings(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultTreeMapField that = (DefaultTreeMapField) o;

        return index == that.index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
