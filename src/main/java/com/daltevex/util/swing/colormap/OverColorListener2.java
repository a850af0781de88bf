package com.daltevex.util.swing.colormap;

import com.daltevex.igraphics.swing.SwingColor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OverColorListener2 implements ItemListener {
    final ColorMapEditor editor;

    OverColorListener2(ColorMapEditor editor) {this.editor = editor;}

    public void itemStateChanged(ItemEvent e) {
        // An empty selection clears the over colour instead of wrapping null in a SwingColor.
        editor.colorMap.setOverColor(editor.overflowColorChooser.getSelectedColor() != null ? new SwingColor(editor.overflowColorChooser.getSelectedColor()) : null);
    }

}
