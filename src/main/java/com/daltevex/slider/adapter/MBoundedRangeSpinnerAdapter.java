package com.daltevex.slider.adapter;

import com.daltevex.util.range.MBoundedRangeModel;
import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model editing one end of an {@link MBoundedRangeModel}: the start (its value) or the end
 * (value plus extent). The other end stays where it is, and the range is kept within the model's
 * minimum and maximum.
 */
public class MBoundedRangeSpinnerAdapter extends SpinnerNumberModel {

    public enum Type {StartValue, EndValue}

    private MBoundedRangeModel model;
    private Type type = Type.StartValue;
    private Number stepSize;

    /**
     * The model has no way to remove a listener, so events of a model replaced by
     * setBoundedRangeModel are ignored here.
     */
    private final MBoundedRangeListener rangeListener = new MBoundedRangeListener() {
        public void boundedRangeChanged(MBoundedRangeEvent event) {
            if (event.getModel() == model) {
                fireStateChanged();
            }
        }
    };

    public MBoundedRangeSpinnerAdapter(MBoundedRangeModel model) {
        setBoundedRangeModel(model);
    }

    public void setType(Type type) {
        this.type = type;
        fireStateChanged();
    }

    public void setBoundedRangeModel(MBoundedRangeModel model) {
        this.model = model;
        model.addBoundedRangeListener(rangeListener);
        fireStateChanged();
    }

    private double getEditedValue() {
        return type == Type.StartValue ? model.getValue() : model.getValue() + model.getExtent();
    }

    @Override
    public Object getValue() {
        return getEditedValue();
    }

    @Override
    public void setValue(Object value) {
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException();
        }
        double v = ((Number) value).doubleValue();
        double start = model.getValue();
        double end = model.getValue() + model.getExtent();
        if (type == Type.StartValue) {
            start = Math.max(model.getMinimum(), Math.min(v, end));
        } else {
            end = Math.min(model.getMaximum(), Math.max(v, start));
        }
        if (start != model.getValue() || end - start != model.getExtent()) {
            model.setValue(this, start, end - start);
        }
    }

    @Override
    public Comparable getMinimum() {
        return model.getMinimum();
    }

    @Override
    public Comparable getMaximum() {
        return model.getMaximum();
    }

    @Override
    public Number getStepSize() {
        if (stepSize != null) {
            return stepSize;
        }
        // Default step: a hundredth of the range's order of magnitude, e.g. 1 for a range of 250.
        return Math.pow(10, Math.floor(Math.log10(model.getMaximum() - model.getMinimum()))) / 100;
    }

    @Override
    public void setStepSize(Number stepSize) {
        this.stepSize = stepSize;
        fireStateChanged();
    }

    @Override
    public Object getNextValue() {
        double next = getEditedValue() + getStepSize().doubleValue();
        return next <= model.getMaximum() ? next : null;
    }

    @Override
    public Object getPreviousValue() {
        double previous = getEditedValue() - getStepSize().doubleValue();
        return previous >= model.getMinimum() ? previous : null;
    }
}
