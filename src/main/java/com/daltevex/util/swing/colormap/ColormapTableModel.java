/*
 * Presents an InterpolatedPalette as a two-column table of thresholds and colors, with one extra
 * trailing row for adding a threshold. Thresholds are stored in the palette as fractions and shown
 * as values scaled between minValue and maxValue, or as dates when the value class is Date. Edits
 * go straight to the palette, and the listener registered in the constructor fires a full table
 * refresh on each palette change, so setValueAt never fires row events itself.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.daltevex.color.ColorValue;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.colors.awt.AwtColorFactory;
import com.daltevex.palette.InterpolatedPalette;

import java.awt.Color;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

class ColormapTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

    private final InterpolatedPalette palette;
    /**
     * Class reported for the threshold column; Date switches value conversion to epoch
     * milliseconds.
     */
    private final Class valueClass;
    /**
     * With either bound null, fractions are shown and entered unscaled.
     */
    private Number minValue;
    private Number maxValue;
    final CustomColorMapForm editor;
    /**
     * Kept so the editor can detach it from the palette when it replaces this model.
     */
    final PaletteTableListener paletteListener;

    ColormapTableModel(CustomColorMapForm editor, InterpolatedPalette palette, Class valueClass, final Number minValue, final Number maxValue) {
        this.editor = editor;
        this.palette = palette;
        this.valueClass = valueClass;
        this.minValue = minValue;
        this.maxValue = maxValue;

        paletteListener = new PaletteTableListener(this, editor);
        palette.addPaletteListener(paletteListener);
    }

    @Override
    public int getRowCount() {
        return getPalette().getEntries().size() + 1; // extra row for entering a new threshold
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Threshold";
            case 1:
                return "Color";
            default:
                return null;
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return valueClass;
            case 1:
                return Color.class;
            default:
                return null;
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // In band mode the last entry's color is locked, and the extra row below it accepts only a
        // threshold; e.g. with 3 entries, row 2 column 1 and row 3 column 1 are read-only.
        if (columnIndex == 1 && getPalette().getMode() == InterpolatedPalette.Mode.Bands && rowIndex == getPalette().getEntries().size() - 1) {
            return false;
        }
        return rowIndex < getPalette().getEntries().size() || columnIndex == 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // The extra row gets a NaN fraction from entryAt, so its threshold cell shows
                // empty.
                final double fraction = entryAt(rowIndex).getFraction();
                if (!Double.isNaN(fraction)) {
                    if (Date.class.equals(valueClass)) {
                        // Dates store epoch milliseconds as the scaled value, rounded to a whole
                        // millisecond.
                        return new Date(Math.round(toValue(fraction)));
                    }
                    return toValue(fraction);
                }
                else {
                    return null;
                }
            case 1:
                if (getPalette().getMode() == InterpolatedPalette.Mode.Bands && rowIndex == getPalette().getEntries().size() - 1) {
                    // In band mode the last entry's color cell shows transparent white instead of
                    // its stored color.
                    return new InterpolatedPalette.Entry(Double.NaN, AwtColorFactory.getInstance().ofRgba(255, 255, 255, 0)).getColor().getNativeColor();
                }
                else {
                    return entryAt(rowIndex).getColor().getNativeColor();
                }
            default: return null;
        }
    }

    private double toValue(double f) {
        if (minValue != null && maxValue != null) {
            // Linear scaling, e.g. min 0, max 200 and fraction 0.5 give 100.
            return minValue.doubleValue() + f * (maxValue.doubleValue() - minValue.doubleValue());
        }
        else {
            return f;
        }
    }

    private InterpolatedPalette.Entry entryAt(int rowIndex) {
        if (rowIndex < getPalette().getEntries().size()) {
            // Rows follow the iteration order of the palette's entry collection, copied to an
            // array on each lookup.
            return (InterpolatedPalette.Entry) getPalette().getEntries().toArray()[rowIndex];
        }
        else {
            // Rows past the entries get an entry with a NaN fraction and transparent white, which
            // setValueAt uses to tell a new threshold from an existing one.
            return new InterpolatedPalette.Entry(Double.NaN, AwtColorFactory.getInstance().ofRgba(255, 255, 255, 0));
        }
    }

    InterpolatedPalette getPalette() {
        return palette;
    }


    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                InterpolatedPalette.Entry entry = entryAt(rowIndex);
                // A null color is set at the entry's old fraction first; a null or non-numeric
                // value stops after this step, and a valid one sets the entry's color again at the
                // new fraction.
                getPalette().setColor(entry.getFraction(), null);
                if (value != null && (value instanceof Number || value instanceof Date)) {
                    double u;
                    // Dates convert back through their epoch milliseconds, matching getValueAt.
                    if (value instanceof Date) {
                        u = ((Date) value).getTime();
                    }
                    else {
                        u = ((Number) value).doubleValue();
                    }
                    // Inverse of toValue, e.g. min 10, max 30, value 15 gives 0.25; like toValue,
                    // without both bounds the raw value is used.
                    final double x = minValue != null && maxValue != null ? (u - minValue.doubleValue()) / (maxValue.doubleValue() - minValue.doubleValue()) : u;
                    if (!Double.isNaN(entry.getFraction())) {
                        getPalette().setColor(x, entry.getColor());
                    }
                    else {
                        // A new threshold takes the color the palette returns for its fraction, else
                        // the extra row's transparent white.
                        final ColorValue color = getPalette().getColor(x);
                        if (color != null) {
                            getPalette().setColor(x, color);
                        }
                        else {
                            getPalette().setColor(x, entry.getColor());
                        }
                    }
                }
                break;
            case 1:
                entry = entryAt(rowIndex);
                // The edited color is wrapped as a SwingColor and stored at the row's fraction.
                getPalette().setColor(entry.getFraction(), new SwingColor((Color) value));
                break;
            default:
                break;
        }
    }

    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        // Every cell uses the editor's renderer key as its editor context.
        return editor.rendererKey;
    }

    @Override
    public Class getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }
}
