// Stand-in for Synthetica's de.javasoft.swing.jydocking.NestedComponents (not served by any registry): a component of one type and the nearest enclosing component of another.
package de.javasoft.swing.jydocking;

import java.awt.Component;

public class NestedComponents {

    public final Component child;
    public final Component parent;

    private NestedComponents(Component child, Component parent) {
        this.child = child;
        this.parent = parent;
    }

    /**
     * From the component upwards, finds the first component of childType and then its nearest
     * ancestor of parentType. Null when either is missing.
     */
    public static NestedComponents find(Component start, Class<?> childType, Class<?> parentType) {
        Component child = start;
        while (child != null && !childType.isInstance(child)) {
            child = child.getParent();
        }
        if (child == null) {
            return null;
        }
        Component parent = child.getParent();
        while (parent != null && !parentType.isInstance(parent)) {
            parent = parent.getParent();
        }
        return parent == null ? null : new NestedComponents(child, parent);
    }
}
