// Stand-in for JIDE's closed values filter of a header filter list (not served by any registry): filters out every value not among the given ones; keeps the converter info they are shown with.
package com.jidesoft.grid;

import java.util.Arrays;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.types.ConverterInfo;

public class ValuesFilter extends AbstractFilter {
    private final Object[] values;
    private ConverterInfo converterInfo;

    public ValuesFilter(Object[] values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }

    public void setConverterInfo(ConverterInfo converterInfo) {
        this.converterInfo = converterInfo;
    }

    /** True (filtered out) for a value not among the given ones. */
    public boolean matches(Object o) {
        return !Arrays.asList(values).contains(o);
    }
}
