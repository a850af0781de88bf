package com.daltevex.util.value;

/**
 * What a {@link ValueEvent} reports: a change of the value and extent, or of the minimum and
 * maximum.
 */
public enum ChangeType {
    ValueExtent, MinMax
}
