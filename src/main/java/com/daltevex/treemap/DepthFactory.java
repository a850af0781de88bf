/*
 * Keeps a single shared, growable list of Depth choices, seeded with INFINITE and threshold depths
 * 1 through 9, and finds entries by display name. get compares each depth's toString to the name
 * in list order and returns the first match. Any name with no match, null included, yields
 * INFINITE.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * {@code DepthFactory} manages the available depths.
 *
 */
public class DepthFactory {
    public static final Depth INFINITE = new InfiniteDepth();
    public static final Depth ONE = new ThresholdDepth(1);
    public static final Depth TWO = new ThresholdDepth(2);
    private static final Depth thresholdDepth3 = new ThresholdDepth(3);
    private static final Depth thresholdDepth4 = new ThresholdDepth(4);
    private static final Depth thresholdDepth5 = new ThresholdDepth(5);
    private static final Depth thresholdDepth6 = new ThresholdDepth(6);
    private static final Depth thresholdDepth7 = new ThresholdDepth(7);
    private static final Depth thresholdDepth8 = new ThresholdDepth(8);
    private static final Depth thresholdDepth9 = new ThresholdDepth(9);

    /**
     * Raw list in insertion order. getDepths hands out this live list, so changes made through it
     * affect get.
     */
    private final List depths = new ArrayList();

    private static final DepthFactory instance = new DepthFactory(INFINITE,
            ONE,
            TWO,
            thresholdDepth3,
            thresholdDepth4,
            thresholdDepth5,
            thresholdDepth6,
            thresholdDepth7,
            thresholdDepth8,
            thresholdDepth9);

    private DepthFactory(Depth... defaultAutoLayouts) {
        depths.addAll(Arrays.asList(defaultAutoLayouts));
    }

    public static DepthFactory getInstance() {
        return instance;
    }

    public void add(Depth depth) {
        // Appended after the defaults, so get finds an earlier entry with the same name first.
        depths.add(depth);
    }

    public Depth getDefault() {
        return INFINITE;
    }

  public List getDepths() {
    return depths;
  }

  public Depth get(String depthName) {
    for (Iterator it = depths.iterator(); it.hasNext();) {
      Depth depth = (Depth) it.next();
      if (depth.toString().equals(depthName)) {
        return depth;
      }
    }
        return getDefault();
    }
}
