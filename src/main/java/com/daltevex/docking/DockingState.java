/*
 * Records visibility and the current docking type. The last docked or sliding type is kept
 * separately, so it survives a switch to floating.
 */
package com.daltevex.docking;

public class DockingState {

    private boolean visible;

    // Last non-floating type (docked or sliding)
    private DockingType dockedType;

    private DockingType type;

    public boolean isVisible() {
        return visible;
    }

    public boolean isFloating() {
        return DockingType.FLOATING == type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Null is rejected. FLOATING updates type but leaves dockedType unchanged.
     */
    public void setType(DockingType type) {
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        } else if (DockingType.DOCKED == type || DockingType.SLIDING == type) {
            dockedType = type;
        }
        this.type = type;
    }
}
