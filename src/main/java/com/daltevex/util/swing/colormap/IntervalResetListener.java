/*
 * On a click, moves both spinners to the data range stored in the editor; the spinners' own change
 * listeners then write the new bounds into the interval.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset interval listener.
 */
class IntervalResetListener implements ActionListener {
    final ColorMapEditor parent;

    IntervalResetListener(ColorMapEditor parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        parent.minSpinner.setValue(PredefinedColorMapEditor.toSpinnerValue(parent.minSpinner, parent.minData));
        parent.maxSpinner.setValue(PredefinedColorMapEditor.toSpinnerValue(parent.maxSpinner, parent.maxData));
    }
}
