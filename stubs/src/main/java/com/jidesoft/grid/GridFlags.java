// Stand-in for the static guard-flag holder that the grid code tests (GridFlags.flag / mode / state): plain shared ints, 0 unless set.
package com.jidesoft.grid;

public class GridFlags {
    public static int flag;
    public static int mode;
    public static int state;
}
