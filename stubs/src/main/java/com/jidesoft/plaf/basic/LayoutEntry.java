// Stand-in for the JIDE group-list layout record (com.jidesoft.plaf.basic.LayoutEntry): a run of span cells from index, placed at location.
package com.jidesoft.plaf.basic;

import java.awt.Point;

public class LayoutEntry {
    public final int index;
    public final int span;
    public Point location;

    public LayoutEntry(int index) {
        this(index, 1);
    }

    public LayoutEntry(int index, int span) {
        this.index = index;
        this.span = span;
    }
}
