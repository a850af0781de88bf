/*
 * Creates a fresh ColormapCellEditor on every create call, giving each a reference back to this
 * factory.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ColormapEditorFactory implements CellEditorFactory {

    final CustomColorMapForm editor;
    ColormapEditorFactory(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public CellEditor create() {
        return new ColormapCellEditor(this);
    }
}
