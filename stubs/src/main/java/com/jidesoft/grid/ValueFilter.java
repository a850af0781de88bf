// Stand-in for JIDE's closed single-value filter of a header filter list (not served by any registry): filters out every value but one, with the converter info it is shown with.
package com.jidesoft.grid;

import com.jidesoft.filter.EqualityFilter;
import com.jidesoft.types.ConverterInfo;

public class ValueFilter extends EqualityFilter {
    private ConverterInfo valueDescriptor;

    public ValueFilter(Object value) {
        super(value);
    }

    /** The type and converter context the value is shown with. */
    public void setValueDescriptor(ConverterInfo valueDescriptor) {
        this.valueDescriptor = valueDescriptor;
    }
}
