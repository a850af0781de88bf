// Stand-in for JIDE Grids' value holder interface: something with a value to read and set.
package com.jidesoft.grid;

public interface GridValue {
    Object getValue();

    void setValue(Object value);
}
