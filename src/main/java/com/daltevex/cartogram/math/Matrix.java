package com.daltevex.cartogram.math;

/**
 * A matrix with 1-based indexes: m[row][column], rows and columns counted from 1.
 */
public class Matrix {

    public final double[][] m;

    public Matrix(int rows, int columns) {
        m = new double[rows + 1][columns + 1];
    }
}
