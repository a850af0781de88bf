package com.daltevex.util.histogram;

/**
 * Array utilities for histograms.
 *
 */
public class ArrayUtils {

  /**
   * Truncates int[] a to length len.  If already the correct length, return
   * a, otherwise truncates and stores in new array.
   */
  public static int[] truncate(int[] a, int len) {
    // len must not exceed a.length, or System.arraycopy throws; when no cut is needed the same
    // array is returned, not a copy.
    if (a.length == len) {
      return a;
    } else {
      int[] b = new int[len];
      System.arraycopy(a, 0, b, 0, len);
      return b;
    }
  }

}
