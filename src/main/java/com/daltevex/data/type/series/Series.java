/*
 * Index-based read access to a typed sequence of values.
 */
package com.daltevex.data.type.series;

public interface Series {
    public Class getType();

    public Object getValue(int index);

    public int getItemCount();
}
