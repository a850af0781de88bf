package com.daltevex.hierarchy;

/**
 * The kind of change a {@link HierarchyEvent} reports.
 */
public enum Type {
    Inserted, Changed, Removed, StructureChanged
}
