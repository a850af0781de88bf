/*
 * Orders PivotField objects in ascending title order using String.compareTo, with null titles
 * placed before any non-null title; compare casts both arguments, so non-PivotField input throws
 * ClassCastException.
 */
package com.jidesoft.pivot;

import java.util.Comparator;

class ReverseLabelComparator implements Comparator {
    final PivotPane table;

    ReverseLabelComparator(PivotPane pivotTable) {
        table = pivotTable;
    }

    /**
     * Orders fields by label text; two null labels compare equal.
     */
    public int compareLabels(PivotField field1, PivotField field2) {
        String label1 = field1.getTitle();
        if (label1 != null) {
            String label2 = field2.getTitle();
            // Example: a "Cost" title against an "Amount" title gives a positive result, and any
            // title against a null title gives 1.
            return label2 == null ? 1 : label1.compareTo(label2);
        }
        String text2 = field2.getTitle();
        if (text2 == null) {
            return 0;
        }
        return -1;
    }

    public int compare(Object o1, Object o2) {
        return compareLabels((PivotField) o1, (PivotField) o2);
    }
}
