// Stand-in for JIDE Grids' Editable: something whose value may or may not be edited.
package com.jidesoft.grid;

public interface Editable {
    boolean isEditable();

    void setEditable(boolean editable);
}
