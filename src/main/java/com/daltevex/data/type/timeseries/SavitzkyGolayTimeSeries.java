/*
 * Smooths a numerical series by convolving a 2*width+1 window with coefficients from
 * SavitzkyGolay.savgol, emitting a Double point only where the whole window fits.
 */
package com.daltevex.data.type.timeseries;

public class SavitzkyGolayTimeSeries extends SimpleNumericalTimeSeries {
    public SavitzkyGolayTimeSeries(NumericalTimeSeries series, int width, int order) {
        super(Double.class);
        int n1 = width;
        int n2 = width;
        float[] coeffs = new float[n1 + n2 + 1];
        int ld = order;
        int m = 0;
        float[] sav = new float[n1+n2 + 2];
        SavitzkyGolay.savgol(sav, n1 + n2 + 1, n1, n2, m, ld);
        // sav is read from index 1: sav[1] is the centre weight and sav[2] onward fill both sides
        // outward, so width 2 gives sav[3], sav[2], sav[1], sav[2], sav[3].
        coeffs[n1] = sav[1];
        for (int i = 0; i < n1; i++) {
            coeffs[i] = sav[n1 + 1 - i];
        }
        System.arraycopy(sav, 2, coeffs, n1 + 1, n2);

        for (int i = n1; i < series.getItemCount() - n2; i++) {
            // Compute convolution
            double value = 0;
            for (int k = 0; k < n1 + n2 + 1; k++) {
                Number val = (Number) series.getValue(i - n1 + k);
                if (val != null) {
                    // Float coefficients are widened to double here; a null value adds nothing.
                    value += coeffs[k] * val.doubleValue();
                }
            }
            addValue(series.getTime(i), value);
        }

    }
}
