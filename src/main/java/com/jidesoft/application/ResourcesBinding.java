package com.jidesoft.application;

import com.jidesoft.converter.ConverterContext;

/**
 * Defines the binding structure for attaching data from a resources properties file to a corresponding bound object.
 *
 * @see ResourceBindable
 * @see BeanPropertyBinder
 */
public interface ResourcesBinding {
    /**
     * Flag that makes this binding use the class lookup when finding a key.
     * 
     * @return true if keys should be looked up through the class hierarchy
     */
    boolean useClassLookup();

    /**
     * Gets the base resource name on which the binding should take place. This will be prefixed with the resolved
     * package name of the bound object if it is a class.
     * 
     * @return the resource boundle base name
     */
    String getBaseName();

    /**
     * Sets the base name of the bundle to associate with this binding.
     * 
     * @param baseName the resource bundle base name
     */
    void setBaseName(String baseName);

    /**
     * Determines if the resources binding should only search for bindings within an application context. If this is the
     * case then the lookup will be limited to the bundle with the base name alone, without a class specific package.
     * 
     * @return true if the lookup is limited to the application bundle
     */
    boolean isApplicationScoped();

    /**
     * Gets the object whose class is used when looking up keys for the bindings of the given object.
     * 
     * @param object the object for which binding information would be retrieved.
     * 
     * @return the object whose class determines the key lookup when processing this binding
     */
    Object getBindingTarget(Object object);

    /**
     * Gets the objects representing the bindings within the object clz.
     * 
     * @param clz the object for which bindings should be retrieved, this is commonly the same object as was used to set
     *            the specific bindings values, but is not required to be.
     * @return object containing the bindings used in setValue for substitution into the value specified by the key.
     */
    Object[] getBindings(Object clz);

    /**
     * Gets the string key for a given binding
     * 
     * @param binding the binding for which the key is desired
     * @return the string key for the given binding value
     */
    String getKey(Object binding);

    /**
     * Gets the type with which the given property value is associated for use in converting the properties value to a
     * meaningful object.
     * 
     * @param binding the binding object for which the key is desired
     * @return the class representing the value type of the bound object
     */
    Class getValueType(Object binding);

    /**
     * Gets the string converter context to be used on values stored with the given binding
     * 
     * @param binding the binding object for which the context is desired
     * @return the converter context, or null to use the bundle's context
     */
    ConverterContext getConverterContext(Object binding);

    /**
     * Sets the value of the binding into the bindable object.
     * 
     * @param obj the bindable object for which the value should be created
     * @param value the values resulting from the externalized resources that reperesents the value to be substituted
     *            into the object
     * @param val the raw value object
     * @param key the key for which the value was originally looked up an identified in the properties file.
     * @throws ResourceBindingException if the binding cannot be established
     */
    void setValue(Object obj, Object value, Object val, String key) throws ResourceBindingException;
}
