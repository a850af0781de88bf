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
        String label1 = field1.getLabel();
        if (label1 != null) {
            return field1.getLabel().compareTo(field2.getLabel());
        }
        String text2 = field2.getLabel();
        if (text2 == null) {
            return 0;
        }
        return - field2.getLabel().compareTo(field1.getLabel());
    }

    public int compare(Object o1, Object o2) {
        return compareLabels((PivotField) o1, (PivotField) o2);
    }
}
