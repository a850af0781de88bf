package com.daltevex.slider;

import java.util.EventObject;

/**
 * Tells slider listeners that a slider's values or scale changed: its model, the object that made
 * the change, and the new and old lower and upper values.
 */
public class SliderEvent extends EventObject {

    private final SliderModel model;
    private final double newMinimum;
    private final double newMaximum;
    private final double oldMinimum;
    private final double oldMaximum;

    public SliderEvent(SliderModel model, Object source, double newMinimum, double newMaximum,
                       double oldMinimum, double oldMaximum) {
        super(source);
        this.model = model;
        this.newMinimum = newMinimum;
        this.newMaximum = newMaximum;
        this.oldMinimum = oldMinimum;
        this.oldMaximum = oldMaximum;
    }

    public SliderModel getModel() {
        return model;
    }

    public double getNewMinimum() {
        return newMinimum;
    }

    public double getNewMaximum() {
        return newMaximum;
    }

    public double getOldMinimum() {
        return oldMinimum;
    }

    public double getOldMaximum() {
        return oldMaximum;
    }
}
