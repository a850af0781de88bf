package com.daltevex.util.swing.colormap;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * One row per assigned value; column 0 holds the value, column 1 its colour.
 */
class ColorMapTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

    private MutableColorMap colorMap;
    private final Class valueClass;
    /**
     * Held in a field so the listener stays reachable for as long as this model; the map registers
     * it through addWeakColorMapListener.
     */
    final ColorMapListener colorMapListener = new ColorMapTableModelListener(this);

    ColorMapTableModel(MutableColorMap colorMap, Class valueClass) {
        this.colorMap = colorMap;
        this.valueClass = valueClass;
        colorMap.addWeakColorMapListener(colorMapListener);
    }

    public int getRowCount() {
        return colorMap.getAssignedValues().size();
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Value";
            case 1:
                return "Color";
            default:
                return null;
        }
    }

    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case 0:
                // The value class passed in picks the renderer for column 0.
                return valueClass;
            case 1:
                return Color.class;
            default:
                return null;
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the colour column is editable.
        return columnIndex == 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Row index is the position in getAssignedValues().toArray(), rebuilt on every
                // call, so row order follows that collection's iteration order.
                return colorMap.getAssignedValues().toArray()[rowIndex];
            case 1:
                return colorMap.getColor(colorMap.getAssignedValues().toArray()[rowIndex]).getNativeColor();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // values are not editable
                break;
            case 1:
                // The edited Color is wrapped and stored for the value at this row; edits to other
                // columns are ignored.
                colorMap.setColor(colorMap.getAssignedValues().toArray()[rowIndex], new SwingColor((Color) aValue));
                break;
        }
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        // Every cell uses the shared context, so Color cells get the renderer and editor
        // registered in CategoricalColorMapForm.
        return CategoricalColorMapForm.editorContext;
    }

    public Class getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }

}
