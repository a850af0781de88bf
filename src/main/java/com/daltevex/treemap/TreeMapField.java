package com.daltevex.treemap;

/**
 * A variable (column) of a treemap model.
 */
public interface TreeMapField {

    Class getType();

    String getName();

    Object getValue(Object node);

    boolean isValid();

    int getIndex();

    TreeMapFieldSettings getSettings();

    boolean isEveryValueUnique();
}
