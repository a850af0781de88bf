/*
 * Relays every color map change to its table model as a structure change, so attached tables
 * rebuild their columns and reread all rows.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;

class ColorMapTableModelListener implements ColorMapListener {
    final ColorMapTableModel tableModel;

    ColorMapTableModelListener(ColorMapTableModel tableModel) {this.tableModel = tableModel;}

    public void colorMapChanged(ColorMapEvent e) {
        tableModel.fireTableStructureChanged();
    }

}
