package com.jidesoft.introspect;

/**
 * If an object registered in {@link IntrospectorRegistry} implements <code>IntrospectionProvider</code>, it provides
 * its own Introspection.
 *
 * @see IntrospectorRegistry
 */
public interface IntrospectionProvider {
    /**
     * Gets the Introspection instance.
     *
     * @return the instance of Introspection.
     */
    public Introspection getIntrospection();

}
