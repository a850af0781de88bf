/*
 * Copies the brightness slider's current value to the editor's color map on every change event, so
 * brightness follows the slider while it moves.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BrightnessListener implements ChangeListener {

    final CustomColorMapForm editor;

    BrightnessListener(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        editor.colorMap.setBrightness(editor.brightnessSlider.getValue());
    }
}
