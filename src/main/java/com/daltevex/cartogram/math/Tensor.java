/*
 * Stores a 1-based three-index double array; each dimension gets one extra slot for index 0.
 */
package com.daltevex.cartogram.math;

/**
 * A three-index array with 1-based indexes.
 */
public class Tensor {

    /**
     * Package-visible: NumRec.rlft3 reads it directly.
     */
    final double[][][] t;

    public Tensor(int n1, int n2, int n3) {
        t = new double[n1 + 1][n2 + 1][n3 + 1];
    }

    public double getValue(int i, int j, int k) {
        return t[i][j][k];
    }

    public void setValue(int i, int j, int k, double value) {
        t[i][j][k] = value;
    }
}
