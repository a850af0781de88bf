/*
 * Exposes the width or the height of a bean's Dimension property as an integer spinner value.
 * JavaBeans introspection supplies the property's getter and setter. Each write builds a new
 * Dimension that takes the other axis from the current value. A bean implementing PropertyChange
 * gets a DimensionPropertyListener for the property, so changes made elsewhere reach the spinner
 * through fireStateChanged.
 */
package com.daltevex.util.swing.slider;

import com.daltevex.utils.PropertyChange;

import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

public class DimensionSpinnerModel extends SpinnerNumberModel {
    private PropertyDescriptor propertyDescriptor;
    private Object bean;
    /**
     * Fixed at construction; every read and write in this model uses only this axis.
     */
    private final DimensionAxis orientation;

    public DimensionSpinnerModel(Object bean, String propertyName, DimensionAxis orientation) {
        this.bean = bean;
        this.orientation = orientation;

        if (bean instanceof PropertyChange) {
            PropertyChange propertyChange = (PropertyChange) bean;
            propertyChange.addPropertyChangeListener(propertyName, new DimensionPropertyListener(this));
        }

        try {
            final BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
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
            Dimension dimension = getDimension();
            if (dimension != null) {
                switch (orientation) {
                    case Width:
                        return dimension.width;
                    case Height:
                        return dimension.height;
                }
            } else {
                // A null Dimension reads as 0 on either axis, while a missing descriptor gives
                // null.
                return 0;
            }
        }

        return null;
    }

    public Dimension getDimension() {
        if (propertyDescriptor != null) {
            try {
                // The cast expects the property's type to be Dimension; an access or invocation
                // failure is printed and yields null, which getValue then reports as 0.
                return  (Dimension) propertyDescriptor.getReadMethod().invoke(bean);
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
                Dimension dimension = getDimension();
                if (dimension == null) {
                    // A null current Dimension is replaced by a 0 by 0 one, so the untouched axis
                    // is written as 0.
                    dimension = new Dimension();
                }
                switch (orientation) {
                    case Width:
                        // Example: a current 100x50 with axis Width and value 120 writes a new
                        // Dimension 120x50; the cast needs an Integer, so any other Number type
                        // raises ClassCastException.
                        propertyDescriptor.getWriteMethod().invoke(bean, new Dimension((Integer) o, dimension.height));
                        break;
                    case Height:
                        propertyDescriptor.getWriteMethod().invoke(bean, new Dimension(dimension.width, (Integer) o));
                        break;
                }

                // Notifies spinner listeners after the write; a bean that also reports the change
                // to its listener causes a second notification.
                fireStateChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // A setter that throws surfaces as IllegalArgumentException with the setter's
                // exception as cause.
                throw new IllegalArgumentException(e.getCause());
            }
        }
    }

    @Override
    public Object getNextValue() {
        // With no descriptor, getValue is null and both directions give null; a null Dimension
        // reads as 0, so it steps to 1 or -1.
        if (getValue() instanceof Integer) {
            return ((Integer) getValue()) + 1;
        }

        return null;
    }

    @Override
    public Object getPreviousValue() {
        if (getValue() instanceof Integer) {
            return ((Integer) getValue()) - 1;
        }

        return null;
    }

}
