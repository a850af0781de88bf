package com.daltevex.math.stat;

/**
 * Counts of values in consecutive bins.
 */
public interface Histogram {

    int getNumberOfBins();

    int getCountAtBin(int bin);

    /**
     * The lowest value of the bin.
     */
    double getBinMinValue(int bin);

    /**
     * The highest value of the bin.
     */
    double getBinMaxValue(int bin);

    /**
     * The lowest value counted.
     */
    double getMinValue();

    /**
     * The highest value counted.
     */
    double getMaxValue();

    /**
     * The highest count of a bin.
     */
    int getMaxCount();
}
