/*
 * Copies the inverted check box's state into the color map on each item event, so both selecting
 * and clearing it reach setInverted.
 */
package com.daltevex.util.swing.colormap;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Inverts the colors.
 */
class InvertedListener implements ItemListener {
    final ColorMapEditor parent;

    InvertedListener(ColorMapEditor parent) {
        this.parent = parent;
    }

    public void itemStateChanged(ItemEvent e) {
        parent.colorMap.setInverted(parent.invertedCheckBox.isSelected());
    }
}
