/*
 * Edits the width or the height of a Dimension-valued bean property as an integer spinner value.
 * The constructor resolves the property by introspection and, for PropertyChange beans, fires a
 * change event whenever that property changes. getValue reads the Dimension and returns the axis
 * chosen by axe. setValue builds a new Dimension that keeps the other axis and passes it to the
 * setter. The step methods move the chosen axis by one.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.utils.PropertyChange;

import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

public class DimensionBeanSpinnerModel extends SpinnerNumberModel {

    private PropertyDescriptor descriptor;
    /**
     * Selects which component of the Dimension this model reads and writes; it is fixed at
     * construction.
     */
    private final Axe axe;
    private Object bean;

    public enum Axe {
        Width, Height
    }

    public DimensionBeanSpinnerModel(Object bean, String propertyName, Axe axe) {
        this.bean = bean;
        this.axe = axe;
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

    public Object getValue() {
        if (descriptor != null) {
            // A null Dimension reads as 0 and a missing descriptor reads as null, so the step
            // methods return values only in the first case.
            Dimension dimension = getDimension();
            if (dimension != null) {
                switch (axe) {
                    case Width:
                        return dimension.width;
                    case Height:
                        return dimension.height;
                }
                // A switch with no default still needs a return after it; each of the two enum
                // constants returns before this line.
                return null;
            } else {
                return 0;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the whole property value, or null when the property is missing or its getter fails.
     */
    public Dimension getDimension() {
        if (descriptor != null) {
            try {
                return (Dimension) descriptor.getReadMethod().invoke(bean, (Object[]) null);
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
        // Nothing is written when the current axis value is the same object as o.
        if (descriptor != null && getValue() != o) {
            try {
                Dimension dimension = getDimension();
                // With no current Dimension, the other axis is written as 0; for example, setting
                // the width to 40 stores 40x0.
                if (dimension == null) {
                    dimension = new Dimension();
                }
                // A new Dimension is passed instead of changing the one read; for example, 640x480
                // with Height set to 500 calls the setter with 640x500. o must be an Integer, or
                // the cast throws.
                switch (axe) {
                    case Width:
                        descriptor.getWriteMethod().invoke(bean, new Dimension((Integer)o, dimension.height));
                        break;
                    case Height:
                        descriptor.getWriteMethod().invoke(bean, new Dimension(dimension.width, (Integer)o));
                        break;
                }
                fireStateChanged();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // A setter's exception is rethrown as IllegalArgumentException carrying its cause;
                // an access failure is only printed.
                throw new IllegalArgumentException(e.getCause());
            }
        }
    }

    public Object getNextValue() {
        // Stepping has no bounds here; for example, a width of 0 steps down to -1.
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
