/*
 * Exposes one property of any bean as a spinner value, reading and writing it through the getter
 * and setter that JavaBeans introspection finds for that name. A bean implementing PropertyChange
 * gets a BeanPropertyListener registered under the property name, so changes made elsewhere reach
 * the spinner through fireStateChanged. The minimum, maximum and step size of the
 * SpinnerNumberModel base are never consulted: the next and previous values come only from the
 * current property value.
 */
package com.daltevex.util.swing.slider;

import com.daltevex.utils.PropertyChange;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

public class BeanSpinnerModel extends SpinnerNumberModel {
    private PropertyDescriptor propertyDescriptor;
    private Object bean;

    public BeanSpinnerModel(Object bean, String propertyName) {
        this.bean = bean;

        if (bean instanceof PropertyChange) {
            PropertyChange propertyChange = (PropertyChange) bean;
            propertyChange.addPropertyChangeListener(propertyName, new BeanPropertyListener(this));
        }

        try {
            final BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            // When no descriptor has the given name, or introspection fails below,
            // propertyDescriptor stays null, so getValue returns null and setValue does nothing.
            for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
                if (propertyDescriptor.getName().equals(propertyName)) {
                    this.propertyDescriptor = propertyDescriptor;
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    // Redeclared so that the property listener in this package can fire the change
    @Override
    protected void fireStateChanged() {
        super.fireStateChanged();
    }

    @Override
    public Object getValue() {
        if (propertyDescriptor != null) {
            try {
                // An access or invocation failure is printed and falls through to the null return
                // below.
                return propertyDescriptor.getReadMethod().invoke(bean);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void setValue(Object o) {
        if (propertyDescriptor != null && getValue() != o) {
            try {
                propertyDescriptor.getWriteMethod().invoke(bean, o);
                // Fires after the write so spinner listeners see the new value; a bean that also
                // reports the change to its registered listener causes a second notification.
                fireStateChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // A setter that throws is reported as an IllegalArgumentException carrying its
                // cause, the exception a SpinnerModel raises for a value it will not take.
                throw new IllegalArgumentException(e.getCause());
            }
        }
    }

    @Override
    public Object getNextValue() {
        // Integer, Long and Float values step by 1 and keep their type. Other Number types step
        // as double. A non-numeric or null value gives null, which JSpinner treats as having no
        // next value.
        if (getValue() instanceof Integer) {
            return ((Integer) getValue()) + 1;
        } else if (getValue() instanceof Long) {
            return ((Long) getValue()) + 1;
        } else if (getValue() instanceof Float) {
            return ((Float) getValue()) + 1;
        } else if (getValue() instanceof Number) {
            // For example an Integer 7 gives 8 and a Double 2.5 gives 3.5, while a Short 3 reaches
            // this branch and gives the Double 4.0.
            return ((Number) getValue()).doubleValue() + 1d;
        }
        return null;
    }

    @Override
    public Object getPreviousValue() {
        // Mirrors getNextValue, stepping down by 1 with the same type rules; no lower bound
        // applies, so an Integer 0 gives -1.
        if (getValue() instanceof Integer) {
            return ((Integer) getValue()) - 1;
        } else if (getValue() instanceof Long) {
            return ((Long) getValue()) - 1;
        } else if (getValue() instanceof Float) {
            return ((Float) getValue()) - 1;
        } else if (getValue() instanceof Number) {
            return ((Number) getValue()).doubleValue() - 1d;
        }
        return null;
    }
}
