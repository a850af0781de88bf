/*
 * Installs mouse handling on a slider view. A click and press adapter and a drag listener share
 * this object, which holds the press point and the pressed rectangle between events. applyRange is
 * their common way to write new bounds to the model.
 */
package com.daltevex.slider.view;

import com.daltevex.slider.SliderModel;
import com.daltevex.slider.SliderView;

import java.awt.Rectangle;

public class RangeSliderInteraction {

    int pressX;
    int pressY;

    /**
     * the Rectangle that was clicked
     */
    Rectangle pressedArea;

    public RangeSliderInteraction(final SliderView component) {
        // Defaults to a scale of 1.0 with no swapping.
        this(component, 1.0, false);
    }

    public RangeSliderInteraction(final SliderView component, final boolean swap) {
        this(component, 1.0, swap);
    }

    public RangeSliderInteraction(final SliderView component, final double scaleAll, final boolean swap) {

        component.addMouseListener(new RangeSliderMouseAdapter(this, component));
        component.addMouseMotionListener(new DragListener(this, component, scaleAll, swap));

    }

    /**
     * Writes the bounds only when they differ from the current ones, so an unchanged range causes
     * no model update. It returns whether a write happened, and it is the event source.
     */
    final boolean applyRange(final SliderModel model, final double l, final double u) {
        if (model.getCurrentMinimum() != l
                || model.getCurrentMaximum() != u) {
            model.setValues(this, l, u);
            return true;
        } else {
            return false;
        }
    }

}
