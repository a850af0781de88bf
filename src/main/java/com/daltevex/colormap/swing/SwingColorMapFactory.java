/*
 * Builds color maps from one column of a Swing table model, on top of the shared factory set up
 * with the AWT color factory and the Swing palette factory. The column is scanned for statistics.
 * When both a minimum and a maximum come back, a continuous map spans that range. Otherwise the
 * distinct non-null values of the column become the categories of a qualitative map. One instance
 * is created when the class loads and handed out by getInstance.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colors.awt.AwtColorFactory;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.helper.TableHelper;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.utils.UniversalComparator;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.TableModel;

public class SwingColorMapFactory extends ColorMapFactory {

    public static SwingColorMapFactory getInstance() {
        return instance;
    }

    private static SwingColorMapFactory instance = new SwingColorMapFactory();

    private SwingColorMapFactory() {
        super(AwtColorFactory.getInstance(), SwingPaletteFactory.getInstance());
    }

    /**
     * The kind of map depends only on whether the statistics give both bounds. The continuous
     * branch computes the statistics a second time.
     */
    public MutableColorMap createColorMap(TableModel tableModel, int column) {
        TableHelper.ColumnStatistics columnStatistics = TableHelper.getColumnStatistics(tableModel, column);
        if ((columnStatistics.getMin() == null) || (columnStatistics.getMax() == null)) {
            return createQualitativeColorMap(tableModel, column);
        } else {
            return createContinuousColorMap(tableModel, column);        }
    }

    public MutableColorMap createContinuousColorMap(TableModel tableModel, int column) {
        // Returns null instead of throwing for a column index outside 0 to columnCount-1.
        if ((column < 0) || (column>= tableModel.getColumnCount())) return null;
        TableHelper.ColumnStatistics columnStatistics = TableHelper.getColumnStatistics(tableModel, column);
        //noinspection unchecked
        return createContinuousColorMap(columnStatistics.getMin(), columnStatistics.getMax());
    }

    public MutableColorMap createSegmentedColorMap(TableModel tableModel, int column) {
        if ((column < 0) || (column >= tableModel.getColumnCount())) return null;
        TableHelper.ColumnStatistics columnStatistics = TableHelper.getColumnStatistics(tableModel, column);
        //noinspection unchecked
        return createSegmentedColorMap(columnStatistics.getMin(), columnStatistics.getMax());
    }

    public MutableColorMap createQualitativeColorMap(TableModel tableModel, int column) {
        // A null model or an out-of-range column gives a qualitative map over an empty set rather
        // than null, unlike the continuous and segmented variants.
        if ((tableModel == null) || (column < 0) || (column >= tableModel.getColumnCount())) return createQualitativeColorMap(Collections.emptySet());

        // The TreeSet drops values that the universal comparator ranks as equal and keeps the rest
        // in the comparator's order. For example, rows holding b, a, b give two categories.
        Set valueSet = new TreeSet(new UniversalComparator());
        int numberOfComparableValues = 0;
        for (int row=0; row<tableModel.getRowCount(); row++) {
            Object value = tableModel.getValueAt(row, column);
            if (value == null) continue;
            // Non-comparable values are skipped in this pass. If at least one comparable value
            // exists, any non-comparable values are left out of the map.
            if (value instanceof Comparable) {
                valueSet.add(value);
                numberOfComparableValues++;
            }
        }

        // Only when no value was comparable does a second pass collect every non-null value,
        // deduplicated by equals and kept in row order.
        if (numberOfComparableValues == 0) {
            valueSet = new LinkedHashSet();
            for (int row=0; row<tableModel.getRowCount(); row++) {
                Object value = tableModel.getValueAt(row, column);
                if (value == null) continue;
                valueSet.add(value);
                numberOfComparableValues++;
            }
        }
        //noinspection unchecked
        return createQualitativeColorMap(valueSet);
    }

}
