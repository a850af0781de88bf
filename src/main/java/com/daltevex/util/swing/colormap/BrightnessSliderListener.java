/*
 * Copies the brightness slider value of a ColorMapEditor into that editor's color map whenever the
 * slider reports a change.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BrightnessSliderListener implements ChangeListener {
    final ColorMapEditor editor;

    BrightnessSliderListener(ColorMapEditor editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent e) {
        editor.colorMap.setBrightness(editor.brightnessSlider.getValue());
    }

}
