package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Number of steps
 */
class ColorCountListener implements ChangeListener {
    /**
     * The editor whose spinner sets the map's color count.
     */
    final ColorMapEditor parent;

    ColorCountListener(ColorMapEditor parent) {
        this.parent = parent;
    }

    public void stateChanged(ChangeEvent e) {
        // Runs on every value change, whether from the user or from setValue, but writes the count
        // only while the check box is selected.
        if (parent.numberOfStepsCheckBox.isSelected()) {
            parent.colorMap.setColorCount(((Number) parent.numberOfStepsSpinner.getValue()).intValue());
        }
    }
}
