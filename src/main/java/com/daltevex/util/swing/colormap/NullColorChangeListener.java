/*
 * Wraps the color picked in a CategoricalColorMapForm's null-color chooser in a SwingColor and
 * stores it as the map's null color, skipping the write while no map is set.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NullColorChangeListener implements ItemListener {
    final CategoricalColorMapForm editor;

    NullColorChangeListener(CategoricalColorMapForm editor) {this.editor = editor;}

    public void itemStateChanged(ItemEvent e) {
        if (editor.colorMap != null) editor.colorMap.setNullColor(new SwingColor(editor.nullColorButton.getSelectedColor()));
    }

}
