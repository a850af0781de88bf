package com.daltevex.util.swing.slider;

import javax.swing.BoundedRangeModel;
import javax.swing.SpinnerModel;

/**
 * Class that encapsulates a BoundedRangeModel, a Spinner Model hooked back to it.
 * The SliderModels are always considered to be integer based.
 */
public class SliderModels {
    // the BoundedRangeModel of the JSlider
    BoundedRangeModel rangeModel;
    //the Spinner Model back hooked to the single rangeModel
    private SpinnerModel spinnerModel= new BoundedRangeSpinnerModel(this);

    /**
     * Creates the models around the given range model.
     */
    public SliderModels(BoundedRangeModel rangeModel) {
        // The spinner model reads rangeModel through this object on every call, so creating it
        // before this assignment is fine.
        this.rangeModel = rangeModel;
    }

    SpinnerModel getSpinnerModel() {
        return spinnerModel;
    }

    BoundedRangeModel getRangeModel() {
        return rangeModel;
    }
}
