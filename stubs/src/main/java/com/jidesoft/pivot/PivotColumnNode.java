// Stand-in for JIDE's closed PivotColumnNode (not served by any registry): a header node of a running-summary operation under a value node.
package com.jidesoft.pivot;

import com.jidesoft.grid.ExpandableRow;

public class PivotColumnNode extends PivotPathElement {
    private final PivotOperation operation;
    private ExpandableRow parent;

    public PivotColumnNode(Object value, PivotOperation operation) {
        super(value);
        this.operation = operation;
    }

    public PivotOperation getOperation() {
        return operation;
    }

    public ExpandableRow getParent() {
        return parent;
    }

    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }
}
