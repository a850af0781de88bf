/*
 * Grand total element built with no path elements, printed as a fixed label and compared by class
 * before the base comparison.
 */
package com.jidesoft.pivot;

public class GrandTotalValues extends GrandTotalBase {

    public GrandTotalValues() {
        super((PivotPathElement[]) null);
    }

    @Override
    public boolean equals(Object o) {
        if ((0 | PivotField.mode) == 0) {
            if (this == o) {
                return true;
            }
        }
        // When PivotField.mode is zero, null and objects of another class are unequal, and
        // same-class objects are compared by GrandTotalBase.equals.
        if (o != null || (0 | PivotField.mode) != 0) {
            if ((0 | PivotField.mode) == 0) {
                if (getClass() != o.getClass()) {
                    return false;
                }
            }
            return super.equals(o);
        }
        return false;
    }

    @Override
    public String toString() {
        return "[GrandTotalValues]";
    }
}
