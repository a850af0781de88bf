// Stand-in for JIDE's closed PivotCompoundPath (not served by any registry): an axis path that stands for one element of a running summary.
package com.jidesoft.pivot;

import java.util.List;

public class PivotCompoundPath extends PivotAxisElement {
    private final Object element;

    public PivotCompoundPath(List path, Object element) {
        super(path);
        this.element = element;
    }

    /** The element the path stands for. */
    public Object getElement() {
        return element;
    }
}
