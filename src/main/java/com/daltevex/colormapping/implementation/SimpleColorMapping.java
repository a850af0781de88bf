/*
 * Maps each row of a data frame to a color through a color map for whichever column the single
 * selection currently holds. For each column it caches three kinds of color map (continuous,
 * qualitative and segmented), a current map chosen lazily from them, and a bounded interval built
 * over the current map's interval. Edits to the current map and changes of the selected column
 * both end in notifyColormappingChanged. Row iteration yields rows only while the mapping is
 * active.
 */
package com.daltevex.colormapping.implementation;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormapping.DataFrameColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameStatistics;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.text.Format;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleColorMapping<Color, R, C> extends AbstractColorMapping<Color, R, C>
        implements MutableColorMapping<Color, R, C> {

    /**
     * This flag is only one of the three conditions that isActive checks.
     */
    private boolean active = false;
    private final DataFrame<R, C, ?> dataFrame;
    private final ColorMapFactory<Color> colorMapFactory;
    private final DataFrameStatistics dataFrameStatistics;
    private final MutableSingleSelection<C> colorSelection;
    /**
     * Each map stored here has colorMapListener attached, and setCurrentColorMap detaches it
     * before the entry is replaced or removed.
     */
    private final Map<C, MutableColorMap> currentColorMaps = new HashMap<>();
    /**
     * These caches keep each column's map once it is created, so switching the current map away
     * and back reuses the same instance with its edits.
     */
    private final Map<C, MutableColorMap> categoricalColorMaps = new HashMap<>();
    private final Map<C, MutableColorMap> predefinedColorMaps = new HashMap<>();
    private final Map<C, MutableColorMap> customColorMaps = new HashMap<>();
    private final Map<C, MutableBoundedInterval> currentBoundedIntervals = new HashMap<>();
    private final ColorMapListener colorMapListener = new ColorMapListener() {

        public void colorMapChanged(ColorMapEvent event) {
            notifyColormappingChanged();
        }
    };

    final SingleSelectionListener<C> selectionListener = new SingleSelectionListener<C>() {
        public void selectionChanged(final SingleSelectionEvent<C> event) {
            notifyColormappingChanged();
        }
    };

    public SimpleColorMapping(ColorMapFactory<Color> colorMapFactory, DataFrame<R, C, ?> dataFrame) {
        this.dataFrame = dataFrame;
        this.colorMapFactory = colorMapFactory;

        colorSelection = new SimpleSingleSelection();
        // Registered here so that choosing another column notifies mapping listeners.
        colorSelection.addSingleSelectionListener(selectionListener);

        dataFrameStatistics = new DataFrameStatistics(dataFrame);
    }

    /**
     * True only when the mapping is set active, a column is selected and a color map resolves for
     * it; resolving may create and cache the map.
     */
    public boolean isActive() {
        return active && colorSelection.isActive() && getCurrentColorMap(colorSelection.getSelected()) != null;
    }

    public void setActive(boolean active) {
        // Notifies only on an actual change, so setting the same value is silent.
        if (this.active != active) {
            this.active = active;
            notifyColormappingChanged();
        }
    }

    public CPColor<Color> getColor(final R row) {
        // Resolving the map may create it and fire a notification. The active flag is not checked
        // here, and with no column selected the result is null.
        final ColorMap currentColorMap = getCurrentColorMap(getColorSelection().getSelected());
        return currentColorMap != null ? currentColorMap.getColor(dataFrame.getValueAt(row, getColorSelection().getSelected())) : null;
    }

    public Iterator<R> iterator() {
        if (isActive()) {
            return dataFrame.rows().iterator();
        } else {
            return Collections.emptyIterator();
        }
    }

    public MutableSingleSelection<C> getColorSelection() {
        return colorSelection;
    }

    public MutableColorMap<Color> getCurrentColorMap(C column) {
        if (column != null) {
            // Default choice: a column with both a numeric minimum and maximum, say 0 and 10, gets
            // the continuous map over 0 to 10, and a column where either is null gets the
            // qualitative map. The assignment goes through setCurrentColorMap, so the first lookup
            // for a column attaches the listener and notifies, even when it is reached from
            // isActive or getColor.
            if (!currentColorMaps.containsKey(column)) {
                if (getNumericMin(column) != null && getNumericMax(column) != null) {
                    setCurrentColorMap(column, getPredefinedColorMap(column));
                } else {
                    setCurrentColorMap(column, getCategoricalColorMap(column));
                }
            }

            return currentColorMaps.get(column);
        } else {
            return null;
        }
    }

    public void setCurrentColorMap(C column, MutableColorMap<Color> map) {
        // Compared by identity, so assigning the map already in place neither rewires listeners
        // nor notifies.
        if (currentColorMaps.get(column) != map) {
            // if old color map exists, disconnect from the change events
            if (currentColorMaps.containsKey(column)) {
                currentColorMaps.get(column).removeColorMapListener(colorMapListener);
            }

            // now assign the new color map
            if (map != null) {
                currentColorMaps.put(column, map);
                map.addColorMapListener(colorMapListener);
            } else {
                // Removing the entry lets the next getCurrentColorMap call choose a default again,
                // which returns the cached predefined or qualitative map.
                if (currentColorMaps.containsKey(column)) {
                    currentColorMaps.remove(column);
                }
            }

            // notify listeners
            notifyColormappingChanged();
        }
    }

    public MutableColorMap<Color> getCategoricalColorMap(C column) {
        if (!categoricalColorMaps.containsKey(column)) {
            categoricalColorMaps.put(column, createQualitativeColorMap(column));
        }

        return categoricalColorMaps.get(column);
    }

    protected MutableColorMap<Color> createQualitativeColorMap(C column) {
        return DataFrameColorMapFactory.createQualitativeColorMap(colorMapFactory, dataFrame, column);
    }

    /**
     * Built over the column's numeric range. It becomes current only when it is passed to
     * setCurrentColorMap.
     */
    public MutableColorMap<Color> getCustomColorMap(C column) {
        if (!customColorMaps.containsKey(column)) {
            customColorMaps.put(column, colorMapFactory.createSegmentedColorMap(getNumericMin(column),
                    getNumericMax(column)));
        }

        return customColorMaps.get(column);
    }

    public MutableColorMap<Color> getPredefinedColorMap(C column) {
        if (!predefinedColorMaps.containsKey(column)) {
            predefinedColorMaps.put(column, createPredefinedColorMap(column));
        }

        return predefinedColorMaps.get(column);
    }

    protected MutableColorMap<Color> createPredefinedColorMap(C column) {
        return colorMapFactory.createContinuousColorMap(getNumericMin(column),
                getNumericMax(column));
    }

    public MutableBoundedInterval getCurrentBoundedInterval(C column) {
        if (!currentBoundedIntervals.containsKey(column)) {
            // Needs a resolved current map and a numeric minimum and maximum; calling doubleValue
            // on a null minimum or maximum throws NullPointerException. The interval is built once
            // from the map that is current at the first call and is not rebuilt when the current
            // map changes.
            final SimpleBoundedInterval boundedInterval = new SimpleBoundedInterval(
                    getCurrentColorMap(column).getInterval(),
                    getNumericMin(column).doubleValue(), getNumericMax(column).doubleValue());
            currentBoundedIntervals.put(column, boundedInterval);
        }

        return currentBoundedIntervals.get(column);
    }

    public Format getFormat(C column) {
        // No format is supplied for any column.
        return null;
    }

    public Number getNumericMin(C column) {
        return dataFrameStatistics.getMinimum(column);
    }

    public Number getNumericMax(C column) {
        return dataFrameStatistics.getMaximum(column);
    }

    public Class getType(C column) {
        return dataFrame.getColumnClass(column);
    }

    public void resetRanges() {
        // Only columns whose interval already exists are reset, and columns without numeric
        // statistics are skipped. For a minimum of 2 and a maximum of 10, the bounds become 2 to
        // 10 and setValue receives 2 and 8, the minimum and the span.
        for (Map.Entry<C, MutableBoundedInterval> entry : currentBoundedIntervals.entrySet()) {
            final Number numericMin = getNumericMin(entry.getKey());
            final Number numericMax = getNumericMax(entry.getKey());

            if (numericMin != null && numericMax != null) {
                entry.getValue().setMinMax(numericMin.doubleValue(), numericMax.doubleValue());
                entry.getValue().setValue(numericMin.doubleValue(), numericMax.doubleValue() - numericMin.doubleValue());
            }
        }
    }
}
