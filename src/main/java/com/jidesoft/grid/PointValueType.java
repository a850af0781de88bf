package com.jidesoft.grid;

import java.awt.Point;

/**
 * This class is used to edit <code>Point</code>.
 */
public class PointValueType extends TextFieldCellEditor {
    public PointValueType() {
        // Ties the text field editor to Point, so values are edited as Point objects.
        super(Point.class);
    }
}
