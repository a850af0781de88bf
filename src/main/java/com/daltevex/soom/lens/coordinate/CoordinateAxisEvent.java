package com.daltevex.soom.lens.coordinate;

import java.util.EventObject;

/**
 * A change of a coordinate axis: of its world range, its screen size or its zoom.
 */
public class CoordinateAxisEvent extends EventObject {

    public enum Type {
        World, Screen, Zoom
    }

    private final CoordinateAxisModel model;
    private final Type type;

    public CoordinateAxisEvent(Object source, CoordinateAxisModel model, Type type) {
        super(source);
        this.model = model;
        this.type = type;
    }

    public CoordinateAxisModel getModel() {
        return model;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[type=" + type + ", model=" + model + "]";
    }
}
