package com.daltevex.axis;

import com.daltevex.transform.OneDScreenTransform;

public class AxisGuide extends AbstractAxisGuide {

    /**
     * Construct a new axis guide for the given side and transform.
     */
    public AxisGuide(Side side, OneDScreenTransform transform) {
        // Chains to the one-argument constructor, so the transform listener is attached to a fully
        // built guide.
        this(side);
        setTransform(transform);
    }

    public AxisGuide(Side side) {
        super(side);
    }

}
