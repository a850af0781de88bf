/*
 * Stores Double values through SimpleSeries and tracks their running minimum and maximum, with a
 * compact binary form for Externalizable. Every add path, including string parsing and
 * readExternal, goes through addValue(Double), so the bounds stay in step with the stored values.
 */
package com.daltevex.data.type.series;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

public class DoubleSeries extends SimpleSeries implements NumericalSeries, Externalizable {
    private static final long serialVersionUID = 451381591833689419L;
    /**
     * Both stay null until the first value is added.
     */
    private Double minValue, maxValue;

    public DoubleSeries() {
        super(Double.class);
    }

    /**
     * Each token from the tokenizer goes through Double.parseDouble, so a non-numeric token throws
     * NumberFormatException.
     */
    public DoubleSeries(String string) {
        super(Double.class);
        // Tokens are split on ';', so "1.5;-2;3" adds 1.5, -2.0 and 3.0, giving min -2.0 and max
        // 3.0.
        StrTokenizer tokenizer = new StrTokenizer(string, StrMatcher.charMatcher(';'));
        while (tokenizer.hasNext()) {
            addValue(Double.parseDouble(tokenizer.nextToken()));
        }
    }

    public void addValue(Double value) {
        super.addValue(value);
        if (minValue == null || value < minValue) {
            minValue = value;
        }
        if (maxValue == null || value > maxValue) {
            maxValue = value;
        }
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Layout is a fixed int header, the item count, then each value as a double, and
        // readExternal reads them back in that order.
        out.writeInt(10000);
        out.writeInt(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            out.writeDouble((Double) getValue(i));
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // skip the header written by writeExternal
        in.readInt();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Values are re-added one by one, so the bounds are rebuilt instead of stored in the
            // stream.
            addValue(in.readDouble());
        }
    }

    @Override
    public void addValue(Object obj) {
        // A non-Double argument throws ClassCastException at this cast.
        addValue((Double) obj);
    }
}
