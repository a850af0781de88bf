package com.daltevex.treemap;

/**
 * The empty choice of a variable: it is not valid, has index -1 and yields no values.
 */
public class NoTreeMapField implements TreeMapField {

    public Class getType() {
        return Object.class;
    }

    public String getName() {
        return "";
    }

    public Object getValue(Object node) {
        return null;
    }

    public boolean isValid() {
        return false;
    }

    public int getIndex() {
        return -1;
    }

    public TreeMapFieldSettings getSettings() {
        return null;
    }

    public boolean isEveryValueUnique() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoTreeMapField;
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    public String toString() {
        return "";
    }
}
