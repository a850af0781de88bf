// Stand-in for JIDE's closed PivotAxisElement (not served by any registry): one path of values on the row or column axis of a pivot.
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PivotAxisElement {
    private final List elements = new ArrayList();

    public PivotAxisElement() {
    }

    public PivotAxisElement(PivotPathElement[] elements) {
        if (elements != null) {
            this.elements.addAll(Arrays.asList(elements));
        }
    }

    public PivotAxisElement(List elements) {
        if (elements != null) {
            this.elements.addAll(elements);
        }
    }

    /** The number of path elements. */
    public int size() {
        return elements.size();
    }

    /** The path element at the index, or null when it is not a path element. */
    public PivotPathElement getElement(int index) {
        Object o = elements.get(index);
        return o instanceof PivotPathElement ? (PivotPathElement) o : null;
    }

    public PivotPathElement getPathElement(int index) {
        return index < elements.size() ? getElement(index) : null;
    }

    /** The elements of the path, in order. */
    public List getList() {
        return elements;
    }

    public boolean equals(Object o) {
        return o instanceof PivotAxisElement && elements.equals(((PivotAxisElement) o).elements);
    }

    public int hashCode() {
        return elements.hashCode();
    }

    public String toString() {
        return elements.toString();
    }
}
