/*
 * Holds a sortable flag and an ascending flag, which the constructor leaves at false.
 */
package com.jidesoft.grid;

class SortOptions {
    boolean sortable;
    boolean ascending;

    SortOptions(SortableTableModel sortableTableModel) {

    }
}
