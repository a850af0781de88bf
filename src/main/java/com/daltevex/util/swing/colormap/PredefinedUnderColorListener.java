package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Color change listener.
 */
class PredefinedUnderColorListener implements ItemListener {
    /**
     * The editor whose current color map receives the chosen color.
     */
    final ColorMapEditor parent;

    PredefinedUnderColorListener(ColorMapEditor parent) {
        this.parent = parent;
    }

    /**
     * Forwards the selected underflow color to the color map.
     *
     * @param e Event.
     */
    public void itemStateChanged(ItemEvent e) {
        // Requires a color map to be set. An empty selection stores null as the underflow color.
        parent.colorMap.setUnderColor(parent.underflowColorChooser.getSelectedColor() != null ? new SwingColor(parent.underflowColorChooser.getSelectedColor()) : null);
    }
}
