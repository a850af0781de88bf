package com.jidesoft.introspect;

import java.beans.IntrospectionException;

/**
 * IntrospectorRegistry is a registry which records a mapping from classes to Introspection.
 *
 * @see Introspection
 */
public class IntrospectorRegistry {

    private static com.jidesoft.utils.CacheMap cache;

    // static initialization
    static {
        // Entries are stored per class and key.
        cache = new com.jidesoft.utils.CacheMap(IntrospectionKey.DEFAULT);
    }

    /**
     * Registers an Introspection for a class.
     *
     * @param clazz         the class
     * @param introspection the introspection
     * @param key           the key, or null for the default key
     */
    public static void register(Class clazz, Introspection introspection, IntrospectionKey key) {
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter clazz cannot be null");
        }
        if (key == null) {
            key = IntrospectionKey.DEFAULT;
        }
        cache.register(clazz, introspection, key);
    }

    /**
     * Gets Introspection for a class. If none is registered, a new BeanIntrospector is created and registered.
     *
     * @param clazz the class.
     * @param key   the key, or null for the default key
     * @return the Introspection.
     */
    public static Introspection lookup(Class clazz, IntrospectionKey key) {
        if (key == null) {
            key = IntrospectionKey.DEFAULT;
        }
        Object o = cache.getRegisteredObject(clazz, key);
        // The provider is asked on every lookup, so it may hand back a different Introspection
        // each time.
        if (o instanceof IntrospectionProvider) {
            return ((IntrospectionProvider) o).getIntrospection();
        }
        if (o instanceof Introspection) {
            return (Introspection) o;
        }
        // With nothing registered, a BeanIntrospector is built and registered, so later lookups
        // with this key reuse it. An IntrospectionException yields null.
        try {
            Introspection introspection = new BeanIntrospector(clazz);
            register(clazz, introspection, key);
            return introspection;
        }
        catch (IntrospectionException e) {
            return null;
        }
    }

    /**
     * Gets Introspection for a class using the default key.
     *
     * @param clazz the class.
     * @return the Introspection.
     */
    public static Introspection lookup(Class clazz) {
        return lookup(clazz, IntrospectionKey.DEFAULT);
    }
}
