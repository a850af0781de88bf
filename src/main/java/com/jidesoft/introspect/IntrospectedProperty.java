/*
 * Reads and writes one bean property by reflection, using the read or write method held in a
 * PropertyDescriptor, or a public field if there is none. BeanIntrospector fills it in. setType
 * builds the descriptor, so it must run before setReadMethod and setWriteMethod, which do nothing
 * without one. The bean may be a ValueProvider, which getBean swaps for its value on first use.
 */
package com.jidesoft.introspect;

import com.jidesoft.grid.GridProperty;
import com.jidesoft.swing.SwingHelper2;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IntrospectedProperty represents a property of a bean. Its value is read and written through the bean's getter and
 * setter methods or, if there are none, through its public field.
 */
public class IntrospectedProperty extends GridProperty {

    /**
     * The class the descriptor is built against; BeanIntrospector passes the introspected bean
     * class.
     */
    protected Class beanType;
    protected PropertyDescriptor propertyDescriptor;
    protected Object bean;
    protected Field field;

    /**
     * Whether the property's value should be introspected. By default, it is false.
     */
    private boolean autoIntrospect;

    public IntrospectedProperty(String name, Class beanType) {
        super(name);
        this.beanType = beanType;
    }

    public Object getBean() {
        if (bean instanceof ValueProvider) {
            // The provider is replaced by its value, so it is asked once; later reads keep that
            // object even if the provider would now return another.
            bean = ((ValueProvider) bean).getValue();
        }
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    @Override
    public void setType(Class type) {
        super.setType(type);
        try {
            // Null method names mean the descriptor resolves no methods itself. Each call makes a
            // new descriptor, dropping any read or write method set before. If one can't be built,
            // the previous descriptor stays, null at first.
            this.propertyDescriptor = new PropertyDescriptor(getName(), beanType, null, null);
        }
        catch (IntrospectionException e) {
            // do nothing
        }
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Method getReadMethod() {
        if (propertyDescriptor == null) {
            return null;
        }
        return propertyDescriptor.getReadMethod();
    }

    public void setReadMethod(Method readMethod) throws IntrospectionException {
        if (propertyDescriptor == null) {
            return;
        }
        propertyDescriptor.setReadMethod(readMethod);
    }

    public Method getWriteMethod() {
        if (propertyDescriptor == null) {
            return null;
        }
        return propertyDescriptor.getWriteMethod();
    }

    public void setWriteMethod(Method writeMethod) throws IntrospectionException {
        if (propertyDescriptor == null) {
            return;
        }
        propertyDescriptor.setWriteMethod(writeMethod);
    }

    @Override
    public void setValue(Object value) {
        try {
            Method method = getWriteMethod();
            if (method != null) {
                // The old value is read before the write so the change event carries both.
                Object oldValue = getValue();
                boolean accessible = method.isAccessible();
                method.setAccessible(true);
                method.invoke(getBean(), value);
                method.setAccessible(accessible);
                firePropertyChange("value", oldValue, value);
            }
            else if (getField() != null) {
                try {
                    // Used only when there is no write method: the public field is set through
                    // Field.set, looked up and invoked by reflection.
                    Method fieldWriteMethod = Field.class.getMethod("set", Object.class, Object.class);
                    if (fieldWriteMethod != null) {
                        Object oldValue = getValue();
                        boolean accessible = fieldWriteMethod.isAccessible();
                        fieldWriteMethod.setAccessible(true);
                        fieldWriteMethod.invoke(getField(), getBean(), value);
                        fieldWriteMethod.setAccessible(accessible);
                        firePropertyChange("value", oldValue, value);
                    }
                }
                catch (NoSuchMethodException e) {
                    // do nothing
                }
            }
        }
        catch (InvocationTargetException e) {
            // A setter's exception is passed on here, not rethrown; since the event comes after
            // invoke, no change is fired.
            SwingHelper2.handleException((Exception) e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object getValue() {
        Object bean = getBean();
        // A null bean, or a provider that gave null, reads as null.
        if (bean == null) {
            return null;
        }
        Object value = null;
        try {
            Method readMethod = getReadMethod();
            // With no read method, the public field is read if there is one, otherwise null is
            // returned.
            if (readMethod == null) {
                if (getField() != null) {
                    try {
                        Method fieldReadMethod = Field.class.getMethod("get", Object.class);
                        boolean accessible = fieldReadMethod.isAccessible();
                        fieldReadMethod.setAccessible(true);
                        value = fieldReadMethod.invoke(getField(), bean);
                        fieldReadMethod.setAccessible(accessible);
                    }
                    catch (NoSuchMethodException e) {
                        // do nothing
                    }
                }
                return value;
            }
            boolean accessible = readMethod.isAccessible();
            readMethod.setAccessible(true);
            value = readMethod.invoke(bean);
            readMethod.setAccessible(accessible);
        }
        catch (InvocationTargetException e) {
            // A getter that throws is reported and the value stays null.
            SwingHelper2.handleException((Exception) e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
        return value;
    }

    public boolean isAutoIntrospect() {
        return autoIntrospect;
    }

    public void setAutoIntrospect(boolean autoIntrospect) {
        boolean old = this.autoIntrospect;
        // Returns early when unchanged, so an event fires only on a real change.
        if (old == autoIntrospect) {
            return;
        }
        this.autoIntrospect = autoIntrospect;
        firePropertyChange("autoIntrospect", old, this.autoIntrospect);
    }
}
