/*
 * Adapts one named property of any bean to a Swing SpinnerModel by reflection. The constructor
 * finds the property's PropertyDescriptor through the Introspector and, when the bean implements
 * PropertyChange, listens to that property so that changes made elsewhere fire the model's change
 * event. getValue calls the read method and setValue calls the write method and then fires. The
 * step methods add or subtract one from Integer values only. When no property of that name exists,
 * the descriptor stays null, so reads give null and writes do nothing.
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

import javax.swing.AbstractSpinnerModel;

public class BeanSpinnerModel<E> extends AbstractSpinnerModel {

    private PropertyDescriptor descriptor;
    private Object bean;

    public BeanSpinnerModel(Object bean, String propertyName) {
        this.bean = bean;
        // Without PropertyChange only this model's own setValue fires events; changes made
        // directly on the bean go unreported.
        if (bean instanceof PropertyChange) {
            ((PropertyChange)bean).addPropertyChangeListener(propertyName, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    fireStateChanged();
                }
            });
        }
        try {
            // An introspection failure is only printed, which leaves descriptor null.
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

    @SuppressWarnings("unchecked")
    public E getValue() {
        if (descriptor != null) {
            try {
                // The null argument array suits a getter that takes no parameters; if the getter
                // fails, its stack trace is printed and null is returned.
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
        // The write and the event are skipped when the getter returns the very same object as o.
        if (descriptor != null && getValue() != o) {
            try {
                descriptor.getWriteMethod().invoke(bean, o);
                fireStateChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // A setter's own exception is rethrown unchecked with its cause, while an access
                // failure is only printed.
                throw new IllegalArgumentException(e.getCause());
            }
        }
    }

    public Object getNextValue() {
        // For example, 5 gives 6; null or a non-Integer value gives null, meaning there is no next
        // value.
        if (getValue() instanceof Integer) {
            return ((Integer)getValue())+1;
        } else {
            // not supported
            return null;
        }
    }

    public Object getPreviousValue() {
        if (getValue() instanceof Integer) {
            return ((Integer)getValue())-1;
        } else {
            // not supported
            return null;
        }
    }
}
