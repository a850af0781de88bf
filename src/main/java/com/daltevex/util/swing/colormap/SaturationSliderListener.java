/*
 * Sends each saturation slider change of a ColorMapEditor straight to that editor's color map as
 * its new saturation.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SaturationSliderListener implements ChangeListener {
    final ColorMapEditor editor;

    SaturationSliderListener(ColorMapEditor editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent e) {
        editor.colorMap.setSaturation(editor.saturationSlider.getValue());
    }

}
