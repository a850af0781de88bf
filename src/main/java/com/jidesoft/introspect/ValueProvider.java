/*
 * A source for a bean, resolved by the introspection code when read.
 */
package com.jidesoft.introspect;

public interface ValueProvider {
    public Object getValue();
}
