/*
 * Flat rendering with drawBorder cleared, so neither the bevel outline nor the leaf border is
 * drawn.
 */
package com.daltevex.treemap;

class FlatNoBorderRendering extends FlatRendering {

    FlatNoBorderRendering() {
        super();
        this.drawBorder = false;
    }


    @Override
    public String toString() {
        return "Flat (No Border)";
    }

}
