/*
 * Stores the color chosen in a ColorMapEditor's null-color chooser as its map's null color,
 * wrapped in a SwingColor, or sets it to null when the chooser has no selection.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PredefinedNullColorListener implements ItemListener {
    final ColorMapEditor editor;

    PredefinedNullColorListener(ColorMapEditor editor) {this.editor = editor;}

    public void itemStateChanged(ItemEvent e) {
        editor.colorMap.setNullColor(editor.nullColorChooser.getSelectedColor() != null ? new SwingColor(editor.nullColorChooser.getSelectedColor()) : null);
    }

}
