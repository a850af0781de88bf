/*
 * Context key for IntrospectorRegistry; DEFAULT is used when a caller passes no key.
 */
package com.jidesoft.introspect;

public class IntrospectionKey extends com.jidesoft.converter.AbstractContext {
    public static IntrospectionKey DEFAULT = new IntrospectionKey("");

    public IntrospectionKey(String key) {
        super(key);
    }
}
