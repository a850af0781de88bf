package com.daltevex.data.type.timeseries;

/**
 * Savitzky-Golay filter coefficients: the weights that, applied to a window of nl points before
 * and nr points after a point, give the ld-th derivative (0 = the smoothed value) of the
 * least-squares polynomial of degree m through the window.
 */
public class SavitzkyGolay {
    private SavitzkyGolay() {
    }

    /**
     * Fills c[1..np] with the weights in wrap-around order: c[1] is the weight of the point
     * itself, c[1 + j] that of the point j before it, c[np + 1 - j] that of the point j after it.
     */
    public static void savgol(float[] c, int np, int nl, int nr, int ld, int m) {
        if (np < nl + nr + 1 || nl < 0 || nr < 0 || ld > m || nl + nr < m) {
            throw new IllegalArgumentException("Bad Savitzky-Golay arguments");
        }
        // Normal equations of the fit: a[i][j] = sum over k of k^(i+j).
        final int size = m + 1;
        final double[][] a = new double[size][2 * size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                double sum = 0;
                for (int k = -nl; k <= nr; k++) {
                    sum += Math.pow(k, i + j);
                }
                a[i][j] = sum;
            }
            a[i][size + i] = 1;
        }
        // Gauss-Jordan elimination with partial pivoting gives the inverse in the right half.
        for (int col = 0; col < size; col++) {
            int pivot = col;
            for (int row = col + 1; row < size; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            final double[] tmp = a[col];
            a[col] = a[pivot];
            a[pivot] = tmp;
            final double p = a[col][col];
            for (int j = 0; j < 2 * size; j++) {
                a[col][j] /= p;
            }
            for (int row = 0; row < size; row++) {
                if (row != col && a[row][col] != 0) {
                    final double f = a[row][col];
                    for (int j = 0; j < 2 * size; j++) {
                        a[row][j] -= f * a[col][j];
                    }
                }
            }
        }
        double factorial = 1;
        for (int i = 2; i <= ld; i++) {
            factorial *= i;
        }
        for (int i = 1; i <= np; i++) {
            c[i] = 0;
        }
        for (int k = -nl; k <= nr; k++) {
            double sum = 0;
            for (int j = 0; j < size; j++) {
                sum += a[ld][size + j] * Math.pow(k, j);
            }
            c[((np - k) % np) + 1] = (float) (factorial * sum);
        }
    }
}
