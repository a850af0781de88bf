/*
 * Adapts a mutable numeric property to a spinner model. The property holds the value: the spinner
 * reads it, steps from it and writes it back. Minimum, maximum and step size are held here and
 * returned by the overridden getters. setValue clamps to the bounds before storing. When no step
 * is given, one is derived from the width of the range. A property listener turns property changes
 * into spinner change events, and setProperty moves that listener from one property to another.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.SpinnerNumberModel;

/**
 * A SpinnerModel for a property.
 *
 * @see MutableProperty
 */
public class PropertySpinnerModel extends SpinnerNumberModel {
    private MutableProperty property;
    private Number stepSize;
    private final Number minimum;
    private final Number maximum;
    /**
     * Raised while a property change is relayed as a change event; setValue ignores writes during
     * that time, so a spinner reacting to the event cannot write back.
     */
    boolean updating=false;

    final PropertyListener propertyListener = new PropertyListener() {
        @Override
        public void propertyChanged(PropertyEvent event) {
            if (!updating) {
                updating = true;
                fireStateChanged();
            }
            updating = false;
        }
    };

    public PropertySpinnerModel(MutableProperty property) {
        // Null step and bounds mean no clamping, and getStepSize then falls back to 1.
        this(property, null, null, null);

    }


    public PropertySpinnerModel(MutableProperty property, Number stepSize, Number minimum, Number maximum) {
        this.property = property;
        this.stepSize = stepSize;
        this.minimum = minimum;
        this.maximum = maximum;
        // The field already points at the property, so setProperty tries to remove a listener that
        // was never added, then adds it and fires a change event.
        setProperty(property);

    }

    /**
     * The value lives only in the property, so the spinner always shows the property's current
     * value.
     */
    public Object getValue()
    {
        if (property!=null) {
            return property.getValue();
        } else {
            return null;
        }
    }

    /**
     * check and set spinner's value
     */
    public void setValue(Object value) {
        // Writes during a relayed property change are dropped and non-numbers are rejected. Bounds
        // are compared as doubles: with minimum 0 and maximum 10, the value 12 is replaced by the
        // maximum object itself.
        if (!updating) {
            if (!(value instanceof Number)) {
                throw new IllegalArgumentException();
            }

            Number val = (Number)value;

            if (minimum!=null) {
                if (val.doubleValue()<minimum.doubleValue()) {
                    val = minimum;
                }
            }

            if (maximum!=null) {
                if (val.doubleValue()>maximum.doubleValue()) {
                    val = maximum;
                }
            }

            property.setValue(val);
        }
    }

    public Number getStepSize()
    {
        if (stepSize != null) {
            return stepSize;
        } else if (minimum != null && maximum != null && maximum.doubleValue() > minimum.doubleValue()) {
            // A power of ten no larger than the range width, divided by 100. For 0 to 250, log10
            // 250 ≈ 2.4 floors to 2, 10^2 = 100, giving a step of 1.0. For 0 to 5 the step is
            // 10^0/100 = 0.01.
            return Math.pow(10, Math.floor(Math.log10(maximum.doubleValue()-minimum.doubleValue())))/100d;
        } else {
            // With no explicit step and no complete, non-empty range, the step is 1.
            return 1;
        }
    }

    public void setStepSize(Number stepSize) {
        // Kept as a Double, so getStepSize then returns a Double whatever number type was passed.
        this.stepSize = stepSize.doubleValue();

        super.setStepSize(stepSize);
    }


    public Comparable getMinimum()
    {
        // The cast relies on the bound being Comparable, as the standard Number wrappers are;
        // gives null when there is no bound.
        return (Comparable) minimum;
    }

    public Comparable getMaximum()
    {
        return (Comparable) maximum;
    }

    /**
     * the value one step above the current one
     */
    public Object getNextValue()
    {
        // The property must hold a Number, or the cast fails.
        if (property!=null) {
            return computeNextValue(((Number)property.getValue()).doubleValue());
        } else {
            return null;
        }
    }

    /**
     * the value one step below the current one
     */
    public Object getPreviousValue()
    {
        if (property!=null) {
            return computePreviousValue(((Number)property.getValue()).doubleValue());
        } else {
            return null;
        }
    }

    private Object computeNextValue(double value) {
        // Snaps the value to the nearest multiple of the step before adding one step: with step
        // 0.5 and value 1.3, 1.3/0.5 = 2.6 rounds to 3, giving 1.5 and a next value of 2.0.
        double value2 = Math.round(value/getStepSize().doubleValue())*getStepSize().doubleValue();

        // scroll up 1
        // map the current index to the next index
        // look to see if it is too big
        if (maximum == null || value2+getStepSize().doubleValue()<=maximum.doubleValue()) {
            return toPropertyType(value2+getStepSize().doubleValue());
        } else {
            return maximum; // clamp to the maximum
        }


    }


    private Object computePreviousValue(double value)
    {
        // With step 1 and minimum 0, value 1 snaps to 1, and 1 - 1 = 0 is not above 0, so the
        // minimum object is returned. This test is strict, while the upper test allows equality.
        double value2 = Math.round(value/getStepSize().doubleValue())*getStepSize().doubleValue();

        // scroll down 1
        // map the current index to the previous index
        // look to see if it is too small
        if (minimum == null || value2-getStepSize().doubleValue()>minimum.doubleValue()) {
            return toPropertyType(value2-getStepSize().doubleValue());
        } else {
            return minimum; // clamp to the minimum
        }
    }

    /**
     * Converts back to the property's current wrapper type so the property keeps one number type:
     * for an Integer property, 2.6 becomes 3. Types not listed, such as Double, stay double.
     */
    private Object toPropertyType(double value) {
        Object current = property.getValue();
        if (current instanceof Integer) {
            return (int) Math.round(value);
        } else if (current instanceof Long) {
            return Math.round(value);
        } else if (current instanceof Short) {
            return (short) Math.round(value);
        } else if (current instanceof Byte) {
            return (byte) Math.round(value);
        } else if (current instanceof Float) {
            return (float) value;
        }
        return value;
    }




    /**
     * Detaches the listener from any previous property before attaching it to the new one, then
     * fires a change so the spinner rereads the value. A null argument throws on the listener
     * call.
     */
    public void setProperty(MutableProperty property) {
        if (this.property != null) {
            this.property.removePropertyListener(this.propertyListener);
        }
        this.property = property;
        property.addPropertyListener(propertyListener);
        fireStateChanged();
    }
}
