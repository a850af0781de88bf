// Stand-in for JIDE's closed PivotPathElement (not served by any registry): one step (a field value) of a path in the pivot headers.
package com.jidesoft.pivot;

public class PivotPathElement {
    private Object value;

    public PivotPathElement() {
    }

    public PivotPathElement(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && com.jidesoft.swing.JideSwingUtilities.equals(value, ((PivotPathElement) o).value);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
