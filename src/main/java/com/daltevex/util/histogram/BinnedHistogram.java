package com.daltevex.util.histogram;

import com.daltevex.math.stat.Histogram;

import java.util.Arrays;

/**
 * Constructs a BinnedHistogram from the given set of values.  All bins have
 * the same width, derived from the interquartile range and the number of
 * values.
 */
public class BinnedHistogram implements Histogram {
  private double centralValue;
  private int valueCount;
  private int minCount;    //Minimum bin count
  private int minPositiveCount;   //Minimum bin count > 0
  private int maxCount;    //Maximum bin count

  private Range range;

  public int getNumberOfBins() {
    return binCount();
  }

  /**
   * bin is an index counted in bin widths from the first bin, so an empty bin in between gives 0.
   */
  public int getCountAtBin(int bin) {
    return countOfBin(bin);
  }

  /**
   * Edges are clamped to the data range, so the outer bins can be narrower than getBinWidth().
   */
  public double getBinMinValue(int bin) {
    return Math.max(getMinValue(), binCenter(bin) - getBinWidth() / 2);
  }

  public double getBinMaxValue(int bin) {
    return Math.min(getMaxValue(), binCenter(bin) + getBinWidth() / 2);
  }

  public double getMinValue() {
    return getRange().getMinimum();
  }

  public double getMaxValue() {
    return getRange().getMaximum();
  }

  public int getMaxCount() {
    return maxBinCount();
  }

  private int[] binCounts;
  private double binWidth;
  private int[] binStarts;
  private double rangeStart, rangeEnd;
  private double firstBinLimit;
  private double binCenterOrigin;

  protected BinnedHistogram() {
    // default constructor for sub-classes   
  }

  /**
   * Construct a binned histogram with default values
   */
  public BinnedHistogram(double values[]) {
    // Sorts values in place, so the caller's array is reordered.
    computeBins(values, values.length, 2.0, false);
  }

  /**
   * Binary searches through the array of counts and returns the count
   * of the requested bin.
   */
  public int countOfBin(int binStart) {
    // binStarts is strictly increasing and lists only bins that received values; an empty bin is
    // missing and returns 0.
    int position = Arrays.binarySearch(binStarts, binStart);
    if (position < 0) {
      //Requested binStart is not the start of a bin
      return 0;
    } else {
      return binCounts[position];
    }
  }

  public Range getRange() {
    return range;
  }

  /**
   * General binned histogram computation
   */
  protected void computeBins(
      double[] values,
      int n,
      double widthFactor,
      boolean isSorted) {
    if (n == 0)
      throw new IllegalArgumentException(
          "Cannot make histogram from empty array.");

    // sort values into ascending order
    if (!isSorted)
      Arrays.sort(values, 0, n);

    // set the central value
    centralValue = percentile(0.5, values, n);

    // find bin width - bigger is less ragged
    binWidth = widthFactor
        * (percentile(0.75, values, n) - percentile(0.25, values, n))
        * Math.pow((double) n, -1.0 / 3.0);

    // Width is widthFactor * IQR * n^(-1/3); with factor 2, IQR 4 and n 8 that is 2*4*0.5 = 4. A
    // zero, NaN or infinite width falls back to range/10, and to 1 when all values are equal.
    if (binWidth == 0.0 || Double.isNaN(binWidth) || Double.isInfinite(binWidth)) {
      //Fall back to dividing range into 10
      binWidth = (values[n - 1] - values[0]) / 10.0;
      if (binWidth == 0.0 || Double.isNaN(binWidth) || Double.isInfinite(binWidth)) {
        //Fall back to binWidth=1
        binWidth = 1;
      }
    }
    initBins(values, n, centralValue, binWidth);
  }

  /**
   * Constructs bins from a sorted array of values at specific intervals, as
   * specifies by the user.
   */
  protected void initBins(
      double[] values,
      int valueCount,
      double centralValue,
      double binWidth) {

    // Callers must pass the first valueCount slots sorted ascending; the range is taken from the
    // two ends.
    if (valueCount == 0) {
      throw new IllegalArgumentException(
          "Cannot make histogram from empty array.");
    }

    range = new Range(values[0], values[valueCount - 1]);

    //
    // Sets some variables and instantiates some variables
    //
    this.centralValue = centralValue;
    this.binWidth = binWidth;
    this.valueCount = valueCount;
    // There is at most one bin per value, so these arrays are sized valueCount and truncated at
    // the end.
    binStarts = new int[valueCount];
    binCounts = new int[valueCount];

    //
    // Determine where the first bin starts
    //
    double firstBin = centralValue + 0.5 * binWidth;
    // Slides the upper edge of the bin around centralValue down by whole widths to the lowest edge
    // not below values[0], so centers stay on centralValue + k*binWidth. E.g. central 10, width 4,
    // min 3: firstBin 12, limit 12-4*2 = 4.
    firstBinLimit = firstBin
        - binWidth * Math.floor((firstBin - values[0]) / binWidth);
    // Only floating-point rounding can leave values[0] above the limit here; the bump keeps it
    // inside the first bin.
    if (values[0] > firstBinLimit) {
      firstBinLimit += binWidth;
    }

    //
    // Range covered by the bins; rangeEnd moves up as values are binned
    //
    rangeStart = firstBinLimit - binWidth;
    rangeEnd = firstBinLimit;
    binCenterOrigin = firstBinLimit - binWidth / 2;

    //
    // Prepare to loop through the values
    //
    int bin = 0;
    // Minimum counts start at valueCount, the largest possible count, and shrink as bins close.
    minCount = valueCount;
    minPositiveCount = valueCount;
    maxCount = 0;

    for (int i = 0; i < valueCount; ++i) {
      double value = values[i];

      // Bins are open below and closed above, so a value equal to rangeEnd stays in the current
      // bin.
      if (value > rangeEnd) {//Starting new bin
        // Counts are folded into min and max only when a bin closes; the last bin is folded into
        // max after the loop.
        if (binCounts[bin] < minCount) minCount = binCounts[bin];
        if (binCounts[bin] < minPositiveCount && binCounts[bin] > 0)
          minPositiveCount = binCounts[bin];
        if (binCounts[bin] > maxCount) maxCount = binCounts[bin];

        //Number of bins to move forward
        int jcount = (int) Math.ceil((values[i] - rangeEnd) / binWidth);
        // jcount skips the empty bins in between; e.g. rangeEnd 4, width 4, value 13 gives jcount
        // ceil(9/4) = 3, so the new bin is (12,16].
        binStarts[bin + 1] = binStarts[bin] + jcount;
        ++bin;
        rangeEnd += jcount * binWidth;
      }

      ++binCounts[bin];
    }

    // The last bin was never closed, so its count is folded into maxCount here.
    if (binCounts[bin] > maxCount) maxCount = binCounts[bin];

    // bin is the last used index; adding 1 gives the number of stored bins.
    ++bin;
    binStarts = ArrayUtils.truncate(binStarts, bin);
    binCounts = ArrayUtils.truncate(binCounts, bin);
  }

  /**
   * Returns the first bin that this value will reside in.  If this bin does
   * not exist (ie, it's outside of the range "covered" by this histogram),
   * a negative number will be returned.
   */
  public int getBin(double value) {
    // Returns -1 below the range and -2 above it; otherwise it returns the index in widths from
    // rangeStart.
    if (value < rangeStart) {
      return -1;
    } else if (value > rangeEnd) {
      return -2;
    } else {
      return (int) ((value - rangeStart) / binWidth);
    }
  }

  /**
   * Returns the number of bins in the histogram.
   */
  public int binCount() {
    // Counts empty bins too: the last start index plus one.
    return 1 + binStarts[binStarts.length - 1];
  }

  /**
   * Returns the approximate value at the center of bin number i,
   * 0 <= i < binCount().
   */
  public double binCenter(int i) {
    // For the bin that holds centralValue this is centralValue itself.
    return binCenterOrigin + i * binWidth;
  }

  /**
   * Returns the width of each of the bins of one histogram
   *
   * @return width of each bin
   */
  public double getBinWidth() {
    return binWidth;
  }

  /**
   * @return the maximum number of items in any one bin
   */
  public int maxBinCount() {
    return maxCount;
  }

  public String toString() {
    String s = "Histogram, range=" + range
        + ", total=" + valueCount
        + ", binWidth=" + binWidth
        + ", centralValue=" + centralValue;

    return s;
  }

  /**
   * Interpolates linearly between neighbours in the sorted values; e.g. size 4 and 0.5 give the
   * mean of values[1] and values[2].
   */
  private static double percentile(double percentile, double[] values, int size) {
    double pos = (size - 1) * percentile;
    int lpos = (int) pos;
    // This happens only at percentile 1 or size 1, and it avoids reading values[size].
    if (lpos == size - 1) return values[lpos];
    else {
      double rpos = pos - lpos;
      double li = values[lpos];
      double ri = values[lpos + 1];
      return li * (1 - rpos) + ri * rpos;
    }
  }
}
