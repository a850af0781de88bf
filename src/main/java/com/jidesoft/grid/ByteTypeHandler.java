/*
 * Builds a TypedColumn whose constructor gets Byte.class; it adds no other behavior.
 */
package com.jidesoft.grid;

public class ByteTypeHandler extends TypedColumn {
    public ByteTypeHandler() {
        super(Byte.class);
    }
}
