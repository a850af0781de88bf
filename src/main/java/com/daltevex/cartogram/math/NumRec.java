package com.daltevex.cartogram.math;

/**
 * The numerical routines of the cartogram engine: the error function, 1-based arrays, a real
 * Fourier transform of 1-based 3-index data, and cosine and sine transforms of grids.
 * <p/>
 * Grid transforms work on arrays [0..lx][0..ly] (grid points, lx and ly powers of two). Per axis,
 * the forward transform (sign 1) gives the coefficients a_j = (2/N) sum_m w_m y_m cos(pi j m / N)
 * (w = 1/2 at both ends) or b_j = (2/N) sum_m y_m sin(pi j m / N); the inverse transform (sign -1)
 * sums the series back: y_m = sum_j w_j a_j cos(pi j m / N), y_m = sum_j b_j sin(pi j m / N).
 */
public final class NumRec {

    private NumRec() {
    }

    /**
     * The error function (Abramowitz and Stegun 7.1.26), with an absolute error below 1.5e-7.
     */
    public static double erf(double x) {
        final double z = Math.abs(x);
        final double t = 1.0 / (1.0 + 0.3275911 * z);
        final double poly = t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429))));
        final double value = 1.0 - poly * Math.exp(-z * z);
        return x >= 0 ? value : -value;
    }

    /**
     * A 1-based array [1..n1][1..n2][1..n3].
     */
    public static Tensor d3tensor(int n1, int n2, int n3) {
        return new Tensor(n1, n2, n3);
    }

    /**
     * A 1-based matrix [1..rows][1..columns].
     */
    public static Matrix dmatrix(int rows, int columns) {
        return new Matrix(rows, columns);
    }

    /**
     * Fourier transform of real 1-based data[1..nn1][1..nn2][1..nn3] (sizes powers of two), in
     * place. Forward (isign 1, kernel e^{+i}): data[i][j][2k-1], data[i][j][2k] become the real and
     * imaginary part of frequency (j-1, k-1) for k = 1..nn3/2, and speq[i][2j-1], speq[i][2j] that
     * of frequency (j-1, nn3/2). Inverse (isign -1) takes that layout back to real data, times
     * nn1*nn2*nn3/2.
     */
    public static void rlft3(Tensor data, double[][] speq, int nn1, int nn2, int nn3, int isign) {
        final double[][][] t = data.t;
        for (int i = 1; i <= nn1; i++) {
            if (isign >= 0) {
                final double[][] re = new double[nn2][nn3];
                final double[][] im = new double[nn2][nn3];
                for (int j = 0; j < nn2; j++) {
                    for (int k = 0; k < nn3; k++) {
                        re[j][k] = t[i][j + 1][k + 1];
                    }
                }
                fft2d(re, im, nn2, nn3, true);
                for (int j = 0; j < nn2; j++) {
                    for (int k = 0; k < nn3 / 2; k++) {
                        t[i][j + 1][2 * k + 1] = re[j][k];
                        t[i][j + 1][2 * k + 2] = im[j][k];
                    }
                    speq[i][2 * j + 1] = re[j][nn3 / 2];
                    speq[i][2 * j + 2] = im[j][nn3 / 2];
                }
            } else {
                final double[][] re = new double[nn2][nn3];
                final double[][] im = new double[nn2][nn3];
                for (int j = 0; j < nn2; j++) {
                    for (int k = 0; k < nn3 / 2; k++) {
                        re[j][k] = t[i][j + 1][2 * k + 1];
                        im[j][k] = t[i][j + 1][2 * k + 2];
                    }
                    re[j][nn3 / 2] = speq[i][2 * j + 1];
                    im[j][nn3 / 2] = speq[i][2 * j + 2];
                }
                // the rest of the spectrum of real data: X[j][k] = conj(X[-j][-k])
                for (int j = 0; j < nn2; j++) {
                    final int jm = (nn2 - j) % nn2;
                    for (int k = nn3 / 2 + 1; k < nn3; k++) {
                        re[j][k] = re[jm][nn3 - k];
                        im[j][k] = -im[jm][nn3 - k];
                    }
                }
                fft2d(re, im, nn2, nn3, false);
                for (int j = 0; j < nn2; j++) {
                    for (int k = 0; k < nn3; k++) {
                        t[i][j + 1][k + 1] = re[j][k] / 2;
                    }
                }
            }
        }
    }

    /**
     * Cosine transform in both directions of y[0..lx][0..ly].
     */
    public static void coscosft(double[][] y, int isign1, int isign2, int lx, int ly) {
        transformRows(y, lx, ly, false, isign2);
        transformColumns(y, lx, ly, false, isign1);
    }

    /**
     * Sine transform along x (the first index), cosine transform along y.
     */
    public static void sincosft(double[][] y, int isign1, int isign2, int lx, int ly) {
        transformRows(y, lx, ly, false, isign2);
        transformColumns(y, lx, ly, true, isign1);
    }

    /**
     * Cosine transform along x (the first index), sine transform along y.
     */
    public static void cossinft(double[][] y, int isign1, int isign2, int lx, int ly) {
        transformRows(y, lx, ly, true, isign2);
        transformColumns(y, lx, ly, false, isign1);
    }

    /**
     * Transforms along the second index.
     */
    private static void transformRows(double[][] y, int lx, int ly, boolean sine, int isign) {
        final double[] line = new double[ly + 1];
        for (int j = 0; j <= lx; j++) {
            System.arraycopy(y[j], 0, line, 0, ly + 1);
            final double[] out = sine ? sineSeries(line, ly) : cosineSeries(line, ly);
            final double scale = isign >= 0 ? 2.0 / ly : 1.0;
            for (int k = 0; k <= ly; k++) {
                y[j][k] = out[k] * scale;
            }
        }
    }

    /**
     * Transforms along the first index.
     */
    private static void transformColumns(double[][] y, int lx, int ly, boolean sine, int isign) {
        final double[] line = new double[lx + 1];
        for (int k = 0; k <= ly; k++) {
            for (int j = 0; j <= lx; j++) {
                line[j] = y[j][k];
            }
            final double[] out = sine ? sineSeries(line, lx) : cosineSeries(line, lx);
            final double scale = isign >= 0 ? 2.0 / lx : 1.0;
            for (int j = 0; j <= lx; j++) {
                y[j][k] = out[j] * scale;
            }
        }
    }

    /**
     * out_j = sum_m w_m in_m cos(pi j m / n), m = 0..n, w = 1/2 at both ends.
     */
    static double[] cosineSeries(double[] in, int n) {
        final int size = 2 * n;
        final double[] re = new double[size];
        final double[] im = new double[size];
        for (int m = 0; m <= n; m++) {
            re[m] = in[m];
        }
        for (int m = 1; m < n; m++) {
            re[size - m] = in[m];
        }
        fft(re, im, false);
        final double[] out = new double[n + 1];
        for (int j = 0; j <= n; j++) {
            out[j] = re[j] / 2;
        }
        return out;
    }

    /**
     * out_j = sum_m in_m sin(pi j m / n), m = 1..n-1 (the ends are 0 and out_0 = out_n = 0).
     */
    static double[] sineSeries(double[] in, int n) {
        final int size = 2 * n;
        final double[] re = new double[size];
        final double[] im = new double[size];
        for (int m = 1; m < n; m++) {
            re[m] = in[m];
            re[size - m] = -in[m];
        }
        fft(re, im, false);
        final double[] out = new double[n + 1];
        for (int j = 0; j <= n; j++) {
            out[j] = -im[j] / 2;
        }
        out[0] = 0;
        out[n] = 0;
        return out;
    }

    private static void fft2d(double[][] re, double[][] im, int n1, int n2, boolean plusSign) {
        for (int j = 0; j < n1; j++) {
            fft(re[j], im[j], plusSign);
        }
        final double[] r = new double[n1];
        final double[] c = new double[n1];
        for (int k = 0; k < n2; k++) {
            for (int j = 0; j < n1; j++) {
                r[j] = re[j][k];
                c[j] = im[j][k];
            }
            fft(r, c, plusSign);
            for (int j = 0; j < n1; j++) {
                re[j][k] = r[j];
                im[j][k] = c[j];
            }
        }
    }

    /**
     * In-place unscaled radix-2 Fourier transform with kernel e^{+i} (plusSign) or e^{-i}.
     */
    public static void fft(double[] re, double[] im, boolean plusSign) {
        final int n = re.length;
        if (n <= 1) {
            return;
        }
        if (Integer.bitCount(n) != 1) {
            throw new IllegalArgumentException("length " + n + " is not a power of 2");
        }
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double tr = re[i];
                re[i] = re[j];
                re[j] = tr;
                double ti = im[i];
                im[i] = im[j];
                im[j] = ti;
            }
        }
        for (int length = 2; length <= n; length <<= 1) {
            final double angle = 2 * Math.PI / length * (plusSign ? 1 : -1);
            final double wr = Math.cos(angle);
            final double wi = Math.sin(angle);
            for (int start = 0; start < n; start += length) {
                double cr = 1;
                double ci = 0;
                for (int k = 0; k < length / 2; k++) {
                    final int a = start + k;
                    final int b = a + length / 2;
                    final double xr = re[b] * cr - im[b] * ci;
                    final double xi = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                    final double nr = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = nr;
                }
            }
        }
    }
}
