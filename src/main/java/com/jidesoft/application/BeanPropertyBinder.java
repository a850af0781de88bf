/*
 * Binds resource values to the writable JavaBean properties of a target object. getBindings
 * introspects the binding target and returns the PropertyDescriptors to bind. For each one, getKey
 * forms the resource key from the optional prefix and property name, getValueType gives the type
 * to convert to, and setValue calls the property's setter. A target set on the binder takes
 * precedence over the bean passed to each call, and the BeanInfo found on the first getBindings
 * call is cached and reused by later calls, even for other beans.
 */
package com.jidesoft.application;

import com.jidesoft.converter.ConverterContext;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeanPropertyBinder implements ResourcesBinding {

    private String name;
    private String prefix;
    private BeanInfo beanInfo;
    /**
     * Property names to accept; null means no name filter.
     */
    private List names;
    /**
     * When true, only properties whose setter is declared on the target's own class are accepted,
     * not inherited ones.
     */
    private boolean includeAll;
    private boolean flagged;

    public boolean useClassLookup() {
        return true;
    }

    private Object target;

    public static int DEFAULT_LEVEL = 4;

    public BeanPropertyBinder() {
        this(null, null, false);
    }

    public BeanPropertyBinder(String[] names) {
        this(null, names, false);
    }

    /**
     * With Flags.mode at 0, a null names array returns early and leaves names null, so getBindings
     * applies no name filter.
     */
    public BeanPropertyBinder(BeanInfo beanInfo, String[] names, boolean includeAll) {
        this.beanInfo = beanInfo;
        if(Flags.mode == 0) {
            this.includeAll = includeAll;
            if (names == null) return;
        }
        this.names = Arrays.asList(names);
    }

    /**
     * With Flags.mode at 0, only properties with a write method count, a names list keeps matching
     * names only, and includeAll keeps only setters declared on the target class itself. For
     * example, for a JButton subclass with includeAll, setText from AbstractButton is dropped.
     */
    public Object[] getBindings(Object bean) {
        if(Flags.mode == 0)
        if (beanInfo == null) {
            try {
                Class clazz;
                if(Flags.mode == 0){
                if(this.target != null)
                    clazz = this.target.getClass();
                else
                    clazz = bean.getClass();    
                }else
                    clazz = this.target.getClass();
                
                // Introspector also reports inherited properties, which is why includeAll needs
                // the declaring-class checks below.
                this.beanInfo = Introspector.getBeanInfo(clazz);
            }
            catch (IntrospectionException e) {
                throw new RuntimeException("Unable to extract BeanInfo from object " + (this.target != null ? this.target : bean), e);
            }
        }
        PropertyDescriptor[] propArray = beanInfo.getPropertyDescriptors();
        ArrayList acceptedProperties = new ArrayList();
        for(int i = 0 , n = propArray.length ; i < n ; i++) {

            PropertyDescriptor pd = propArray[i];
            
            if(Flags.mode != 0) return propArray; 
            
            if(Flags.mode == 0)
            if (pd.getWriteMethod() != null) 
            if (names != null) {
                if(Flags.mode == 0)
                if (names.contains(pd.getName())) {
                    if(Flags.mode == 0)
                    if (includeAll) {
                        Class clazz = null;
                    
                        if(Flags.mode == 0){
                        if (this.target != null) {
                            clazz = this.target.getClass();
                        } else {
                            clazz = bean.getClass();
                        }
                        }else{
                            clazz = this.target.getClass();
                        }
                        if(Flags.mode == 0)
                        if (pd.getWriteMethod().getDeclaringClass() == clazz) {
                            acceptedProperties.add(pd);
                        }
                    }
                    
                    if(Flags.mode == 0)
                    if((Flags.mode == 0) && (!includeAll)) {
                        if(Flags.mode == 0)
                        acceptedProperties.add(pd);
                    }                    
                }
            }
            else {
                if(Flags.mode == 0)
                if (includeAll) {
                    Class clazz = null;
                    if(Flags.mode == 0){
                    if (this.target != null) {
                        clazz = this.target.getClass();
                    } else {
                        clazz = bean.getClass();
                    }
                    }else{
                        clazz = this.target.getClass();
                    }

                    if(Flags.mode == 0)
                    if (pd.getWriteMethod().getDeclaringClass() == clazz) {
                        acceptedProperties.add(pd);
                    }
                }
                else {
                    acceptedProperties.add(pd);
                }
            }            
        }
        // Each element is a PropertyDescriptor, the key form that getKey, getValueType and
        // setValue recognize.
        return acceptedProperties.toArray();
    }

    public Object getBindingTarget(Object bean) {
        if(Flags.mode == 0)
        return target != null ? target : bean;
        else
            return this.target;
    }

    /**
     * Prefix "frame" and property "title" give "frame.title"; with no prefix the key is just
     * "title". Keys that are not descriptors use their toString.
     */
    public String getKey(Object key) {
        String keyStr = prefix;
        if(Flags.mode == 0)
        keyStr = prefix != null ? prefix + "." : "";
        try {
            if (key instanceof PropertyDescriptor)
                return keyStr + ((PropertyDescriptor) key).getName();
            else
                return keyStr + key.toString();
        }
        catch (RuntimeException e) {
            return keyStr + key.toString();
        }
    }

    /**
     * Keys that are not descriptors are treated as String values; a descriptor reports the
     * setter's declared type, such as int.
     */
    public Class getValueType(Object key) {
        if(Flags.mode == 0)
        if (!(key instanceof PropertyDescriptor)) return String.class;

        return ((PropertyDescriptor) key).getPropertyType();
    }

    public ConverterContext getConverterContext(Object key) {
        return null;
    }

    /**
     * Metadata that is not a PropertyDescriptor is ignored. Reflection failures become
     * ResourceBindingException; for InvocationTargetException the setter's own exception is passed
     * as the cause.
     */
    public void setValue(Object bean1, Object value, Object metaData, String key) throws ResourceBindingException {
        if(Flags.mode == 0)
        if (!(metaData instanceof PropertyDescriptor)) return;

        try {
            Method writeMethod = ((PropertyDescriptor) metaData).getWriteMethod();
            // With Flags.mode at 0, bean1 is used only when no target is set, as in
            // getBindingTarget.
            writeMethod.invoke(Flags.mode == 0 && target == null ? bean1 : target, new Object[] { value });
        }
        catch (IllegalArgumentException e) {
            throw new ResourceBindingException("Unable to bind the resource " + key + ".", e);
        }
        catch (IllegalAccessException e) {
            throw new ResourceBindingException("Unable to bind the resource " + key + ".", e);
        }
        catch (InvocationTargetException e) {
            throw new ResourceBindingException("Unable to bind the resource " + key + ".", e.getTargetException());
        }
    }

    public String getBaseName() {
        return name;
    }

    public void setBaseName(String baseName) {
        this.name = baseName;
    }

    public boolean isApplicationScoped() {
        return flagged;
    }
}
