/*
 * Four fixed edges a docking element can attach to. The private constructor limits instances to
 * these constants, so == comparison works. toString gives the lowercase name.
 */
package com.daltevex.docking;

public final class DockingAnchor {
    public static final DockingAnchor TOP = new DockingAnchor("top");
    public static final DockingAnchor LEFT = new DockingAnchor("left");
    public static final DockingAnchor BOTTOM = new DockingAnchor("bottom");
    public static final DockingAnchor RIGHT = new DockingAnchor("right");

    private String name;

    private DockingAnchor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
