// Stand-in for JIDE's closed GrandTotalBase (not served by any registry): the axis path of a grand total, made of the path elements above it.
package com.jidesoft.pivot;

import java.util.List;

public class GrandTotalBase extends PivotAxisElement {
    public GrandTotalBase(PivotPathElement[] elements) {
        super(elements);
    }

    public GrandTotalBase(List elements) {
        super(elements);
    }
}
