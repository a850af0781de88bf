/*
 * Wraps a row so that a hash set can compare rows on the owner's chosen columns only. Two wrappers
 * are equal when, at each index in the owner's columnIndices, both rows lack a value or both hold
 * equal objects.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.row.RowModel;

import java.util.Iterator;

class ComparableRowModel {

    private final RowModel rowModel;

    final DuplicateRowExcluder owner;

    public ComparableRowModel(DuplicateRowExcluder owner, RowModel rowModel) {
        this.owner = owner;
        this.rowModel = rowModel;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ComparableRowModel)) {
            return false;
        }

        final ComparableRowModel comparableRowModel = (ComparableRowModel) obj;

        boolean result = true;
        // The loop stops at the first mismatch. A column that is empty in both rows counts as a
        // match.
        for (Iterator iterator = owner.columnIndices.iterator(); iterator.hasNext() && result;) {
            int column = (Integer) iterator.next();
            if (rowModel.isAvailable(column) != comparableRowModel.rowModel.isAvailable(column)) {
                result = false;
            } else if (rowModel.isAvailable(column) && comparableRowModel.rowModel.isAvailable(column)) {
                result = rowModel.getObject(column).equals(comparableRowModel.rowModel.getObject(column));
            }
        }

        return result;
    }

    public int hashCode() {
        // Hashes only the first listed column, so the owner needs at least one column index before
        // this is called.
        return rowModel.getObject(((Integer) owner.columnIndices.elementAt(0))).hashCode();
    }

}
