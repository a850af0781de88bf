/*
 * Resets the owner's selection to span the whole range model, from its minimum to its maximum,
 * with itself as the event source.
 */
package com.daltevex.slider.model;

class FullRangeReset implements Resetter {
    final RangeSliderModel owner;

    FullRangeReset(final RangeSliderModel owner) {
        this.owner = owner;
    }

    public void resetValues() {
        owner.setValues(this, owner.rangeModel.getMinimum(),
                owner.rangeModel.getMaximum());
    }
}
