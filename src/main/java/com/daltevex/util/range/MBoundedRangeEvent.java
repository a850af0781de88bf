package com.daltevex.util.range;

/**
 * Tells that an {@link MBoundedRangeModel} has changed, and what made the change.
 */
public class MBoundedRangeEvent {

    private final MBoundedRangeModel model;
    private final Object source;

    public MBoundedRangeEvent(MBoundedRangeModel model, Object source) {
        this.model = model;
        this.source = source;
    }

    public MBoundedRangeModel getModel() {
        return model;
    }

    public Object getSource() {
        return source;
    }
}
