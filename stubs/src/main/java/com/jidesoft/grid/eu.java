// Stand-in for the static guard-flag holder that the grid renderers test as eu.jb: a plain shared int, 0 unless set.
package com.jidesoft.grid;

public class eu {
    public static int jb;
}
