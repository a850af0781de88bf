/*
 * Keeps values in an ArrayList in the order added, with a Class that getType reports but addValue
 * never checks. toString joins the values with semicolons, the separator DoubleSeries(String)
 * splits on.
 */
package com.daltevex.data.type.series;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed series. Values are not checked against type.
 */
public class SimpleSeries implements Series {
    protected List series;
    protected Class type;

    public SimpleSeries(Class type) {
        this.type = type;
        series = new ArrayList();
    }

    public Class getType() {
        return type;
    }

    public void addValue(Object obj) {
        series.add(obj);
    }

    public Object getValue(int i) {
        return series.get(i);
    }

    public int getItemCount() {
        return series.size();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < getItemCount(); i++) {
            buffer.append(getValue(i));
            // The separator goes only between values: 1.0 and 2.0 give "1.0;2.0", and an empty
            // series gives "".
            if (i < getItemCount()-1) {
                buffer.append(";");
            }
        }
        return buffer.toString();
    }
}
