/*
 * Walks an AWT component tree and passes each component to the subclass's visit method; a false
 * return stops the walk. walk calls walkLevel with level 1, which walks depth first and visits
 * every child before its parent. Any other level visits the given container first and then its
 * descendants breadth first, one tree level at a time. A container marked as a stop container is
 * still visited, but its children are skipped in both orders.
 */
package com.jidesoft.application2;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * ComponentVisitor is an abstract class for walking Component tree.
 */
public abstract class ComponentVisitor {
    public void walk(Container container) {
        walkLevel(container, 1);
    }

    public void walkLevel(Container container, int level) {
        // Level 1 is the children-first, depth-first order, and the boolean returned by
        // visitComponent is discarded here.
        if (level == 1) {
            visitComponent(container);
            return;
        }
        // The container itself is visited first, and its children are walked level by level only
        // if that visit asks to continue.
        if (visit(container.getParent(), container)) {
            visitAll(container.getComponents());
        }
    }

    protected abstract boolean visit(Container parent, Component current);

    /*
     * Visits the components level by level.
     * @return false if a visit stopped the walk or no further level was left.
     */
    private boolean visitAll(Component[] components) {
        // Gathers the children of this level's containers, so the whole level is visited before
        // any grandchild.
        List<Component> nextComponents = new ArrayList<Component>();
        for (Component component : components) {
            boolean continueWalking = visit(component.getParent(), component);
            if (!continueWalking) {
                return false;
            }
            if (component instanceof Container && !isStopContainer((Container) component)) {
                Component[] subComponents = ((Container) component).getComponents();
                if (subComponents != null && subComponents.length > 0) {
                    for (Component subComponent : subComponents) {
                        nextComponents.add(subComponent);
                    }
                }
            }
        }

        return nextComponents.size() > 0 && visitAll(nextComponents.toArray(new Component[0]));
    }

    private boolean visitComponent(Component component) {
        boolean continueWalking;
        // Leaves and stop containers are visited directly. Other containers visit all their
        // children first, so for a panel holding a button the button is visited before the panel.
        if (!(component instanceof Container) || isStopContainer((Container) component)) {
            continueWalking = visit(component.getParent(), component);
        }
        else {
            for (Component subComponent : ((Container) component).getComponents()) {
                continueWalking = visitComponent(subComponent);
                if (!continueWalking) {
                    return false;
                }
            }
            continueWalking = visit(component.getParent(), component);
        }
        return continueWalking;
    }

    /**
     * A stop container is a JComponent whose stopComponent client property equals Boolean.TRUE.
     * Any other value, or a container that is not a JComponent, lets the walk descend.
     */
    protected boolean isStopContainer(Container container) {
        return container instanceof JComponent && Boolean.TRUE.equals(((JComponent) container).getClientProperty("stopComponent"));
    }
}
