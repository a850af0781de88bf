package com.daltevex.colormapping;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.utils.UniversalComparator;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds color maps from the values of a data frame column.
 */
public final class DataFrameColorMapFactory {

    private DataFrameColorMapFactory() {
    }

    /**
     * A qualitative color map with one color per distinct non-null value of the column: sorted
     * when the values are comparable, else in the order of the rows.
     */
    public static <Color, R, C> MutableColorMap<Color> createQualitativeColorMap(ColorMapFactory<Color> colorMapFactory,
                                                                                DataFrame<R, C, ?> dataFrame, C column) {
        Set<Object> values = new TreeSet<Object>(new UniversalComparator());
        boolean comparable = true;
        for (R row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            if (value != null && !(value instanceof Comparable)) {
                comparable = false;
                break;
            }
        }
        if (!comparable) {
            values = new LinkedHashSet<Object>();
        }
        for (R row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            if (value != null) {
                values.add(value);
            }
        }
        return colorMapFactory.createQualitativeColorMap(values);
    }
}
