package com.jidesoft.introspect;

/**
 * <code>Introspection</code> is a layer between the underlying model classes and
 * grid models. An introspection can be registered for a class, e.g:
 * 
 * <pre><code>
 * IntrospectorRegistry.register(CustomBeanClass.class, new CustomIntrospector(), null)
 * </code>
 * </pre>
 *
 * @see BeanIntrospector
 * @see IntrospectorRegistry
 */
public interface Introspection {

}
