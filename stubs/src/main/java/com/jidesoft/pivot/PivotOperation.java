// Stand-in for JIDE's closed PivotOperation (not served by any registry): a running-summary operation of a data field over another field.
package com.jidesoft.pivot;

public class PivotOperation {
    private final PivotField field;

    public PivotOperation(PivotField field) {
        this.field = field;
    }

    /** The field the operation runs along. */
    public PivotField getField() {
        return field;
    }
}
