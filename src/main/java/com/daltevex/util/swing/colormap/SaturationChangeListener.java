/*
 * Writes the saturation slider value of a CategoricalColorMapForm into its color map on every
 * change, and does nothing while the form has no map.
 */
package com.daltevex.util.swing.colormap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SaturationChangeListener implements ChangeListener {
    final CategoricalColorMapForm editor;

    SaturationChangeListener(CategoricalColorMapForm editor) {this.editor = editor;}

    public void stateChanged(ChangeEvent e) {
        if (editor.colorMap != null) editor.colorMap.setSaturation(editor.saturationSlider.getValue());
    }

}
