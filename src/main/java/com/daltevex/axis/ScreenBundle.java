/*
 * Axis guide with three constructors: one takes a side, one defaults to Side.Bottom, and one
 * defaults to Side.Bottom and then installs a transform.
 */
package com.daltevex.axis;

import com.daltevex.transform.OneDScreenTransform;

public class ScreenBundle extends AbstractAxisGuide {

    public ScreenBundle(OneDScreenTransform transform) {
        this(Side.Bottom);
        setTransform(transform);
    }

    public ScreenBundle(Side side) {
        super(side);
    }

    public ScreenBundle() {
        this(Side.Bottom);
    }

}
