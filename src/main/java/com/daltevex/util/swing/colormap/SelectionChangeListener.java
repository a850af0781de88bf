/*
 * Resyncs the radio buttons and then the editors when the model's selected context changes.
 * updateColorMap is also called directly, because setSelected fires no item event when the chosen
 * button is already selected.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

class SelectionChangeListener implements SelectionListener {
    final ColorMapPanel colorMapPanel;

    SelectionChangeListener(final ColorMapPanel colorMapPanel) {
        this.colorMapPanel = colorMapPanel;
    }

    public void selectionChanged(SelectionEvent selectionEvent) {
        colorMapPanel.updateRadioButtons();
        colorMapPanel.updateColorMap();
    }
}
