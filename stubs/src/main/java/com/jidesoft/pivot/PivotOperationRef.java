// Stand-in for JIDE's closed PivotOperationRef (not served by any registry): a reference to the element a comparison is made to, or the marker of the previous/next element.
package com.jidesoft.pivot;

public class PivotOperationRef {
    /** Marker of "the previous element". */
    public static final Object BLANK = new Object() {
        public String toString() {
            return "[Previous]";
        }
    };
    /** Marker of "the next element". */
    public static final Object TOTAL = new Object() {
        public String toString() {
            return "[Next]";
        }
    };

    private final PivotAxisElement element;
    private final boolean columns;

    public PivotOperationRef(PivotAxisElement element, boolean columns) {
        this.element = element;
        this.columns = columns;
    }

    public PivotAxisElement getElement() {
        return element;
    }

    /** Whether the element lies on the column axis. */
    public boolean isColumns() {
        return columns;
    }
}
