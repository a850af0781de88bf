/*
 * Relays each change reported by the range value model to the owning slider model's listeners. It
 * sends a SliderEvent that carries the current lower and upper bounds and 0.0 for the two trailing
 * values.
 */
package com.daltevex.slider.model;

import com.daltevex.slider.SliderEvent;
import com.daltevex.util.value.ValueEvent;
import com.daltevex.util.value.ValueListener;

class ChangeForwarder implements ValueListener {
    final RangeSliderModel owner;

    ChangeForwarder(final RangeSliderModel owner) {
        this.owner = owner;
    }

    public void valueChanged(final ValueEvent event) {
        owner.fireSliderChanged(new SliderEvent(owner.asSliderModel(),
                event.getSource(),
                owner.getCurrentMinimum(),
                owner.getCurrentMaximum(), 0.0, 0.0));
    }
}
