/*
 * Re-runs the panel's radio-button choice whenever the map it is registered on reports a change;
 * ColorMapPanel.setColorMap keeps it on the current map.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;

class PanelColorMapListener implements ColorMapListener {
    final ColorMapPanel colorMapPanel;

    PanelColorMapListener(final ColorMapPanel colorMapPanel) {
        this.colorMapPanel = colorMapPanel;
    }

    public void colorMapChanged(ColorMapEvent colorMapEvent) {
        colorMapPanel.updateRadioButtons();
    }
}
