/*
 * Draws a table cell by giving its Series value to one shared SeriesView, coloured with the
 * table's selection or normal colours.
 */
package com.daltevex.util.swing.renderer;

import com.daltevex.data.type.series.Series;
import com.daltevex.util.swing.table.SeriesView;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a series cell as a small chart of the series.
 */
public class SeriesCellRenderer implements TableCellRenderer {

    /**
     * All cells share this single view, so each call resets its series and both colours.
     */
    private final SeriesView view = new SeriesView();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A cell whose value is not a Series shows the view with a null series.
        view.setSeries(value instanceof Series ? (Series) value : null);
        view.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        view.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return view;
    }
}
