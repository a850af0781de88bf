/*
 * Exposes one BoundedRangeModel to a JSlider and, through an inner adapter, as a SpinnerModel for
 * a JSpinner. Each spinner call is forwarded to the current range model, so both controls share
 * one value and one set of listeners.
 */
package com.daltevex.util.swing.spinner;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

/**
 * Manages a {@link BoundedRangeModel} for a JSlider synchronized with a {@link SpinnerModel} for a JSpinner.
 */
public class SliderWithSpinnerModel {
    
    private BoundedRangeModel rangeModel;

    /**
     * The adapter reads the rangeModel field on every call, so after setModel it follows the new
     * model, while listeners already added stay on the old one.
     */
    private SpinnerModel spinnerModel = new SpinnerAdapter();

    private final class SpinnerAdapter implements SpinnerModel {
        public Object getValue() {
            return rangeModel.getValue();
        }

        public void setValue(Object value) {
            // The value must be an Integer, and the range model governs any out-of-range value.
            rangeModel.setValue((Integer)value);
        }

        public Object getNextValue() {
            // There are no bounds here; for example, 100 in a 0 to 100 range offers 101.
            return rangeModel.getValue()+1;
        }

        public Object getPreviousValue() {
            return rangeModel.getValue()-1;
        }

        public void addChangeListener(ChangeListener l) {
            rangeModel.addChangeListener(l);
        }

        public void removeChangeListener(ChangeListener l) {
            rangeModel.removeChangeListener(l);
        }
    }

    public SliderWithSpinnerModel(BoundedRangeModel rangeModel) {
        this.rangeModel = rangeModel;
    }
    
    public SliderWithSpinnerModel(int value, int minimum, int maximum) {
        assert (minimum <= value && value <= maximum);
        // The extent is 0, so the full range from minimum to maximum can be reached.
        rangeModel = new DefaultBoundedRangeModel(value, 0, minimum, maximum);
    }



    SpinnerModel getSpinnerModel() {
        return spinnerModel;
    }

    BoundedRangeModel getRangeModel() {
        return rangeModel;
    }
    
    public void setModel(BoundedRangeModel rangeModel) {
        this.rangeModel = rangeModel;
    }

    public int getValue() {
        return rangeModel.getValue();
    }
}
