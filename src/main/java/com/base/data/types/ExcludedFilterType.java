package com.base.data.types;

/**
 * Marks a column type whose values get no categorical filter in the filters panel, although they
 * are comparable.
 */
public interface ExcludedFilterType {
}
