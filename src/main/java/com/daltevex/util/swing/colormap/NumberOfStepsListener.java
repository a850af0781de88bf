/*
 * On each toggle of the steps check box, enables the step spinner to match and sets the color
 * count to the spinner's value, or to 256 when cleared, which setColorMap treats as a continuous
 * map.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches between a stepped and a continuous color map.
 */
class NumberOfStepsListener implements ItemListener {
    final ColorMapEditor parent;

    NumberOfStepsListener(ColorMapEditor parent) {
        this.parent = parent;
    }

    public void itemStateChanged(ItemEvent e) {
        parent.numberOfStepsSpinner.setEnabled(parent.numberOfStepsCheckBox.isSelected());
        if (parent.numberOfStepsCheckBox.isSelected()) {
            parent.colorMap.setColorCount(((Number) parent.numberOfStepsSpinner.getValue()).intValue());
        } else {
            parent.colorMap.setColorCount(256);
        }
    }
}
