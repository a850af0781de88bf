// Stand-in for JIDE's closed FilterValue (not served by any registry): a header node standing for one value of a field.
package com.jidesoft.pivot;

public class FilterValue extends PivotPathElement {
    public FilterValue(Object value) {
        super(value);
    }
}
