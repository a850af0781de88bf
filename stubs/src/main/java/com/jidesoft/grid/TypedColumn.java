// Stand-in for the JIDE grid base of column handlers fixed to one value type, which no registry serves: holds the type and tells whether a value fits it.
package com.jidesoft.grid;

public class TypedColumn {
    private final Class type;

    public TypedColumn(Class type) {
        this.type = type;
    }

    public Class getType() {
        return type;
    }

    /** True for null and for values of the type. */
    public boolean accepts(Object value) {
        return value == null || type.isInstance(value);
    }
}
