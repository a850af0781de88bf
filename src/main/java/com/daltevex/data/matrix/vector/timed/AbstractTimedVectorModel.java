/*
 * Gives timed vectors a text form built only from the interface's getters, so a subclass supplies
 * the data and gets toString for free.
 */
package com.daltevex.data.matrix.vector.timed;

/**
 * Base of the timed vectors.
 */
public abstract class AbstractTimedVectorModel implements TimedVectorModel {

    @Override
    public String toString() {
        // String.valueOf prints a null name as null; a vector named A with values 1.0 and 2.0
        // gives A[d0=1.0, d1=2.0], each d being the timestamp in Date.toString form.
        final StringBuilder sb = new StringBuilder(String.valueOf(getName())).append('[');
        for (int i = 0; i < getRowCount(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(getTimestamp(i)).append('=').append(getDouble(i));
        }
        return sb.append(']').toString();
    }
}
