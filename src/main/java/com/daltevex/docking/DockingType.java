/*
 * Three docking modes as identity-comparable constants, which DockingState's == checks depend on.
 * toString yields the lowercase name.
 */
package com.daltevex.docking;

public final class DockingType {
    public static final DockingType DOCKED = new DockingType("docked");
    public static final DockingType FLOATING = new DockingType("floating");
    public static final DockingType SLIDING = new DockingType("sliding");


    private String name;

    private DockingType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
