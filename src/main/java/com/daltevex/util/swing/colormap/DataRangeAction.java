/*
 * Popup-menu action that switches a ColormapComponent's scale to the data minimum and maximum,
 * which fall back to the map's interval when they are null.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DataRangeAction extends AbstractAction {

    final ColormapComponent colormapComponent;

    DataRangeAction(ColormapComponent colormapComponent, String name) {
        super(name);

        this.colormapComponent = colormapComponent;
    }

    public void actionPerformed(ActionEvent e) {
        colormapComponent.setRangeMode(RangeMode.Data);
    }
}
