/*
 * Keeps two bounded intervals zoomed alike. When one interval's extent changes, the other is
 * resized so that its extent is the same fraction of its maximum extent, centred on its old middle
 * and clamped to its bounds. The shared updating flag stops the change made to one interval from
 * feeding back through the other's listener.
 */
package com.daltevex.transform;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

public class RangesScreenTransformCoordinator {
    private MutableBoundedInterval first;
    private MutableBoundedInterval second;

    boolean updating = false;

    final IntervalListener firstListener = new IntervalListener() {
        @Override
        public void intervalChanged(IntervalEvent e) {
            if (!updating) {
                updating = true;
                if (e.getNewExtent() != e.getOldExtent() && second != null) {
                    // Example: first extent 50 of maximum 100 gives factor 0.5; second extent 160
                    // of maximum 200 gives world 60, so adjustInterval shrinks second to extent
                    // 100 and moves its start up by 30.
                    double factor = (first.getExtent() / first.getMaximumExtent());
                    double world = (second.getExtent() - (second.getMaximumExtent() * factor));
                    adjustInterval(second, world);
                }
                updating = false;
            }
        }
    };

    final IntervalListener secondListener = new IntervalListener() {
        @Override
        public void intervalChanged(IntervalEvent e) {
            if (!updating) {
                updating = true;
                if (e.getNewExtent() != e.getOldExtent()) {
                    double factor = (second.getExtent() / second.getMaximumExtent());
                    double world = (first.getExtent() - (first.getMaximumExtent() * factor));
                    adjustInterval(first, world);
                }
                updating = false;
            }
        }
    };

    public RangesScreenTransformCoordinator(MutableBoundedInterval first, MutableBoundedInterval second) {
        this.first = first;
        this.second = second;
        first.addIntervalListener(firstListener);
        second.addIntervalListener(secondListener);
    }

    private void adjustInterval(MutableBoundedInterval interval, double world) {
        // NaN arises, for example, when a maximum extent is zero and the factor is 0/0; it is then
        // treated as no change.
        if (Double.isNaN(world)) {
            world = 0;
        }
        // Shrinking by world and moving the start by half of it keeps the middle in place; a
        // negative world widens the interval the same way.
        double start = interval.getStart() + world/2;
        double extent = interval.getExtent() - world;
        if (start < interval.getMinimum()) {
            start = interval.getMinimum();
        }
        if (extent > interval.getMaximumExtent()) {
            extent = interval.getMaximumExtent();
        }
        // This check comes after the extent clamp, so an interval pushed past its maximum is slid
        // back to end exactly there.
        if (start + extent > interval.getMaximum()) {
            start = interval.getMaximum() - extent;
        }
        interval.setValue(start, extent);
    }

    public void setRanges(MutableBoundedInterval first, MutableBoundedInterval second) {
        // Either range may be null; the listeners move from the old intervals to the new ones.
        if (this.first != null) {
            this.first.removeIntervalListener(firstListener);
        }
        this.first = first;
        if (this.first != null) {
            this.first.addIntervalListener(firstListener);
        }
        if (this.second != null) {
            this.second.removeIntervalListener(secondListener);
        }
        this.second = second;
        if (this.second != null) {
            this.second.addIntervalListener(secondListener);
        }
        updating = true;
        updating = false;
    }

}
