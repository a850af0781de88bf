/*
 * A number spinner model whose value lives in a MutableProperty. getValue reads the property, and
 * setValue clamps the number and writes it there. The property's listener then fires the change
 * event. Next and previous values are computed from the current value, the step and the bounds.
 */
package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.SpinnerNumberModel;

public class PropertySpinnerModel  extends SpinnerNumberModel {

    private MutableProperty property;

    // model componenents
    private Number stepSize;
    private final Number minimum;
    private final Number maximum;

    /**
     * True while the property listener is firing a change event. setValue ignores calls during
     * that time, so a spinner that writes the shown value back does not set the property again.
     */
    private boolean updating = false;

    /**
     * Listener
     */
    final PropertyListener listener = new PropertyListener() {
        public void propertyChanged(PropertyEvent event) {
            //trigger event only once
            if (!updating) {
                updating = true;
                fireStateChanged();
            }
            updating = false;
        }
    };

    public PropertySpinnerModel(MutableProperty property) {
        this(property, null, null, null);
    }

    public PropertySpinnerModel(MutableProperty property, Number stepSize, Number minimum, Number maximum) {
        this.property = property;
        this.stepSize = stepSize;
        this.minimum = minimum;
        this.maximum = maximum;

        setProperty(property);
    }

    public Object getValue() {
        if (property != null) {
            return property.getValue();
        } else {
            return null;
        }
    }

    public void setValue(Object value) {
        if (!updating) {
            if (!(value instanceof Number)) {
                // Null also counts as a non-Number here. Values outside the bounds are clamped by
                // their double values, so 12 with bounds 0 and 10 becomes 10.
                throw new IllegalArgumentException();
            }
            Number num = (Number) value;
            if (minimum != null && num.doubleValue() < minimum.doubleValue()) {
                num = minimum;
            }
            if (maximum != null && num.doubleValue() > maximum.doubleValue()) {
                num = maximum;
            }
            //noinspection unchecked
            property.setValue(num);
        }
        // no fireStateChanged(), the property listener will trigger it
    }

    public Number getStepSize() {
        if (stepSize != null) {
            return stepSize;
        } else {
            // With no explicit step, the step is one hundredth of the largest power of ten not
            // above the range. Bounds 0 and 250 give 10^2 / 100 = 1, and bounds 0 and 5 give 0.01.
            if (minimum != null && maximum != null && maximum.doubleValue() > minimum.doubleValue()) {
                return Math.pow(10, Math.floor(Math.log10(maximum.doubleValue()
                        - minimum.doubleValue()))) / 100d;
            } else {
                return 1;
            }
        }
    }

    public void setStepSize(Number number) {
        stepSize = number.doubleValue();
        super.setStepSize(number);
    }

    public Comparable getMinimum() {
        // Boxed numbers implement Comparable. A null bound means there is no limit.
        return (Comparable) minimum;
    }

    public Comparable getMaximum() {
        return (Comparable) maximum;
    }

    public Object getNextValue() {
        if (property != null) {
            return nextValue(((Number) property.getValue()).doubleValue());
        } else {
            return null;
        }
    }

    public Object getPreviousValue() {
        if (property != null) {
            return previousValue(((Number) property.getValue()).doubleValue());
        } else {
            return null;
        }
    }

    private Object nextValue(double current) {
        // The current value is first snapped to the nearest multiple of the step. With step 1 and
        // maximum 3, the value 2.4 snaps to 2 and gives 3. The value 2.7 snaps to 3, and its
        // result of 4 is replaced by the maximum.
        double next = Math.round(current / getStepSize().doubleValue())
                * getStepSize().doubleValue();
        if (maximum == null || next + getStepSize().doubleValue() <= maximum.doubleValue()) {
            return toPropertyType(next + getStepSize().doubleValue());
        } else {
            return maximum;
        }
    }

    private Object previousValue(double current) {
        double prev = Math.round(current / getStepSize().doubleValue())
                * getStepSize().doubleValue();
        // The comparison is strict, so a result equal to the minimum returns the minimum object
        // itself, without conversion.
        if (minimum == null || prev - getStepSize().doubleValue() > minimum.doubleValue()) {
            return toPropertyType(prev - getStepSize().doubleValue());
        } else {
            return minimum;
        }
    }

    private Object toPropertyType(double value) {
        Object current = property.getValue();
        // Matches the boxed type of the current value, so an Integer property keeps receiving
        // Integer values. Any other type receives a Double.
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

    public void setProperty(MutableProperty property) {
        // Detaching stops changes to the old property from reaching this model. The event fired
        // below refreshes the spinner with the new property's value.
        if (this.property != null) {
            this.property.removePropertyListener(listener);
        }
        this.property = property;
        property.addPropertyListener(listener);
        fireStateChanged();
    }

}
