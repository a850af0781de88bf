package com.daltevex.util.swing.slider;

import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

/**
 * This class is a very simple implementation of a SpinnerModel "decorator" relying
 * on an BoundedRangeModel
 * @see javax.swing.BoundedRangeModel
 * @see javax.swing.SpinnerModel
 */

final class BoundedRangeSpinnerModel implements SpinnerModel {

    final SliderModels models;

    BoundedRangeSpinnerModel(SliderModels models) {
        this.models = models;
    }

    public Object getValue() {
        // Returns the range model's current int, boxed as an Integer.
        return models.rangeModel.getValue();
    }

    /**Always assume that value is an Integer*/
    public void setValue(Object value) {
        // A non-Integer value throws ClassCastException. A null value throws NullPointerException
        // on unboxing.
        models.rangeModel.setValue((Integer) value);
    }

    public Object getNextValue() {
        // There is no bound check here; the range model decides how values past its limits are
        // treated.
        return models.rangeModel.getValue() + 1;
    }

    public Object getPreviousValue() {
        return models.rangeModel.getValue() - 1;
    }

    public void addChangeListener(ChangeListener l) {
        // Listeners register on the range model, so slider moves also update the spinner.
        models.rangeModel.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        models.rangeModel.removeChangeListener(l);
    }

}
