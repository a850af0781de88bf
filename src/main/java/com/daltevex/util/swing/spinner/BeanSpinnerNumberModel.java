/*
 * Exposes one numeric property of a bean as a SpinnerNumberModel through reflection, using the
 * same lookup and listener wiring as the generic bean model. getValue and setValue go through the
 * property's getter and setter instead of the fields of the inherited model. The step methods work
 * on the property's runtime Number type. Unlike the generic model, setValue prints a setter's
 * exception instead of rethrowing it.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.utils.PropertyChange;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

public class BeanSpinnerNumberModel<E> extends SpinnerNumberModel {

    private PropertyDescriptor descriptor;
    private Object bean;

    public BeanSpinnerNumberModel(Object bean, String propertyName) {
        this.bean = bean;
        // External changes to the property are only seen when the bean implements PropertyChange.
        if (bean instanceof PropertyChange) {
            ((PropertyChange)bean).addPropertyChangeListener(propertyName, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    fireStateChanged();
                }
            });
        }
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            for (PropertyDescriptor descriptor: beanInfo.getPropertyDescriptors()) {
                if (descriptor.getName().equals(propertyName)) {
                    this.descriptor = descriptor;
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the property was not found or its getter failed, so the step methods then
     * return null too.
     */
    public E getValue() {
        if (descriptor != null) {
            try {
                return (E) descriptor.getReadMethod().invoke(bean, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    public void setValue(Object o) {
        // The write happens only when the current value is a different object from o, and a
        // successful write fires one change event.
        if (getValue() != o) {
            try {
                descriptor.getWriteMethod().invoke(bean, o);
                fireStateChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // A failing setter is printed and no event fires, so the spinner keeps showing the
                // unchanged bean value.
                e.printStackTrace();
            }
        }
    }

    public Object getNextValue() {
        if (getValue() instanceof Integer) {
            // Integer is checked first so that int properties stay Integer. Long and Float keep
            // their type; any other Number steps by 1 as a Double.
            return ((Integer)getValue())+1;
        } else if (getValue() instanceof Long) {
            // Java arithmetic wraps at the type's limit, so for example Integer.MAX_VALUE plus one
            // gives Integer.MIN_VALUE in the branch above.
            return ((Long)getValue())+1;
        } else if (getValue() instanceof Float) {
            return ((Float)getValue())+1;
        } else if (getValue() instanceof Number) {
            // For example, a Short 3 gives the Double 4.0, so a later write passes a Double to the
            // setter.
            return ((Number)getValue()).doubleValue()+1;
        } else {
            // not supported
            return null;
        }
    }

    public Object getPreviousValue() {
        if (getValue() instanceof Integer) {
            return ((Integer)getValue())-1;
        } else if (getValue() instanceof Long) {
            return ((Long)getValue())-1;
        } else if (getValue() instanceof Float) {
            return ((Float)getValue())-1;
        } else if (getValue() instanceof Number) {
            // The same type rules as getNextValue apply; for example, a Float 2.5 gives 1.5 as a
            // Float.
            return ((Number)getValue()).doubleValue()-1;
        } else {
            // not supported
            return null;
        }
    }
}
