// Stand-in for the static guard-flag holder that the grid code tests (Flags.flag / Flags.mode): plain shared ints, 0 unless set.
package com.jidesoft.grid;

public class Flags {
    public static int flag;
    public static int mode;
}
