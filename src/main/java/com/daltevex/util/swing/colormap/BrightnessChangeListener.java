/*
 * Pushes the brightness slider value of a CategoricalColorMapForm into its color map on every
 * change, and does nothing while the form has no map set.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BrightnessChangeListener implements ChangeListener {
    final CategoricalColorMapForm editor;

    BrightnessChangeListener(CategoricalColorMapForm editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent e) {
        if (editor.colorMap != null) editor.colorMap.setBrightness(editor.brightnessSlider.getValue());
    }

}
