/*
 * Popup-menu action that switches a ColormapComponent's scale to the color map's own interval;
 * setRangeMode stores the mode and repaints.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ColormapRangeAction extends AbstractAction {

    final ColormapComponent colormapComponent;

    ColormapRangeAction(ColormapComponent colormapComponent, String name) {
        super(name);

        this.colormapComponent = colormapComponent;
    }

    public void actionPerformed(ActionEvent e) {
        colormapComponent.setRangeMode(RangeMode.Colormap);
    }
}
