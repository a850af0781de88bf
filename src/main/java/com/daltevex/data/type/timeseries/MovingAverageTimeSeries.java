/*
 * Smooths a numerical series with an equal-weight window of 2*width+1 points and emits a point
 * only where the window fits. With width 1 and 5 points, indexes 1 to 3 get
 * (v[i-1]+v[i]+v[i+1])/3.
 */
package com.daltevex.data.type.timeseries;

public class MovingAverageTimeSeries extends SimpleNumericalTimeSeries {
    public MovingAverageTimeSeries(NumericalTimeSeries series, int width) {
        super(Double.class);
        int n1 = width;
        int n2 = width;
        double[] coeffs = new double[n1 + n2 + 1];
        for (int i = 0; i < coeffs.length; i++) {
            coeffs[i] = 1d / coeffs.length;
        }

        for (int i = n1; i < series.getItemCount() - n2; i++) {
            // Compute convolution
            double value = 0;
            for (int k = 0; k < n1 + n2 + 1; k++) {
                Number val = (Number) series.getValue(i - n1 + k);
                // A null adds nothing, but the divisor stays the full window length.
                if (val != null) {
                    value += coeffs[k] * val.doubleValue();
                }
            }
            addValue(series.getTime(i), value);
        }
    }
}
