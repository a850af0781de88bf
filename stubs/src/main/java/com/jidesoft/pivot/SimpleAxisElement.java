// Stand-in for JIDE's closed SimpleAxisElement (not served by any registry): an axis path of a single header value.
package com.jidesoft.pivot;

import java.util.List;

public class SimpleAxisElement extends PivotAxisElement {
    public SimpleAxisElement(List elements) {
        super(elements);
    }
}
