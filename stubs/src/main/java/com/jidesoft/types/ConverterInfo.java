// Stand-in for the JIDE type com.jidesoft.types.ConverterInfo: the value type and converter context that a column's values are shown with.
package com.jidesoft.types;

import com.jidesoft.converter.ConverterContext;

public interface ConverterInfo {
    Class getType();

    ConverterContext getConverterContext();
}
