/*
 * Fires a full data change on its table model for every palette change, so JTable re-reads the row
 * count and all cells, including the extra input row.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

class PaletteTableListener implements PaletteListener {
    final ColormapTableModel tableModel;
    final CustomColorMapForm editor;

    PaletteTableListener(ColormapTableModel tableModel, CustomColorMapForm editor) {
        this.tableModel = tableModel;
        this.editor = editor;
    }

    @Override
    public void paletteChanged(PaletteEvent e) {
        tableModel.fireTableDataChanged();
    }
}
