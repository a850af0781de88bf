/*
 * Palette swatch whose tooltip comes from the palette's tooltips array at the swatch index,
 * falling back to the color converted to text.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;
import java.awt.event.MouseEvent;

class PresetColorButton extends ColorSwatch {
    final ColorPalette owner2;


    PresetColorButton(ColorPalette owner, Color color, int index) {
        super(owner, color, index);
        this.owner2 = owner;
    }


    @Override
    public String getToolTipText(MouseEvent e) {
        // A null array, or an index past the array's end, falls back to the converted color
        // string.
        if (this.owner2.tooltips != null && getIndex() < this.owner2.tooltips.length) {
            return this.owner2.tooltips[getIndex()];
        }
        return ObjectConverterManager.toString(getColor());
    }
}
