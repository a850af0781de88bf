/*
 * Receives converted values by index, together with a declared type.
 */
package com.daltevex.validation.typing;

public interface ValueSink {
    void setType(Class type);
    void set(int index, Object value);
}
