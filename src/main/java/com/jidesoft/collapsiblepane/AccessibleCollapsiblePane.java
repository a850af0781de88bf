package com.jidesoft.collapsiblepane;

import java.beans.PropertyVetoException;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleValue;
import javax.swing.JComponent;

/**
 * This class represents a CollapsiblePane object for accessibility
 */
public class AccessibleCollapsiblePane extends JComponent.AccessibleJComponent implements AccessibleValue {
    /**
     * The pane whose title and collapsed state are reported.
     */
    final CollapsiblePane owner;

    protected AccessibleCollapsiblePane(CollapsiblePane collapsablePane) {
        // AccessibleJComponent is an inner class of JComponent, so its constructor needs the
        // enclosing pane instance.
        collapsablePane.super();
        this.owner = collapsablePane;
    }

    /**
     * Returns the accessible name of this object.
     *
     * @return the accessible name if set, otherwise the title of the collapsible pane
     * @see javax.accessibility.AccessibleContext#setAccessibleName
     */
    public String getAccessibleName() {
        if (CollapsibleFlags.flag == 0) {
            // With no explicit name, the pane's current title is used, so a title change is
            // reflected at once.
            if (accessibleName != null) {
                return accessibleName;
            } else {
                return owner.getTitle();
            }
        }
        return this.accessibleName;
    }

    /**
     * Gets the role of this object.
     *
     * @return an instance of AccessibleRole describing the role of the object
     * @see javax.accessibility.AccessibleRole
     */
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

    /**
     * Gets the AccessibleValue associated with this object. In the implementation of the Java Accessibility API for
     * this class, returns this object, which is responsible for implementing the AccessibleValue interface on behalf of
     * itself.
     *
     * @return this object
     */
    public AccessibleValue getAccessibleValue() {
        return this;
    }

    /**
     * Gets the value of this object as a Number.
     *
     * @return An Integer of 1 if collapsed. An Integer of 0 if expanded.
     * @see javax.accessibility.AccessibleValue#getCurrentAccessibleValue
     */
    public Number getCurrentAccessibleValue() {
        // 1 means collapsed and 0 means expanded.
        return owner.isCollapsed() ? 1 : 0;
    }

    /**
     * Sets the value of this object as a Number. If the new value is 0, the collapsible pane is collapsed; otherwise
     * it is expanded.
     *
     * @param n the number to use for the value
     * @return true if the value was set; else false
     * @see javax.accessibility.AccessibleValue#setCurrentAccessibleValue
     */
    public boolean setCurrentAccessibleValue(Number n) {
        // Only Integer is accepted. Other Number types such as Long or Double return false and
        // change nothing.
        boolean result = n instanceof Integer;
        if (CollapsibleFlags.flag == 0) {
            if (result) {
                try {
                    // 0 collapses the pane and any other integer expands it. A veto is swallowed,
                    // yet true is still returned, so true does not prove the state changed.
                    if (n.intValue() == 0) {
                        owner.setCollapsed(true);
                    } else {
                        owner.setCollapsed(false);
                    }
                } catch (PropertyVetoException e) {
                }
                return true;
            }
        }
        return result;
    }

    /**
     * Gets the minimum value of this object as a Number.
     *
     * @return Integer.MIN_VALUE is returned since there is no minimum value.
     * @see javax.accessibility.AccessibleValue#getMinimumAccessibleValue
     */
    public Number getMinimumAccessibleValue() {
        // Neither bound limits the accepted values. Any int is taken.
        return Integer.MIN_VALUE;
    }

    /**
     * Gets the maximum value of this object as a Number.
     *
     * @return Integer.MAX_VALUE is returned since there is no maximum value.
     * @see javax.accessibility.AccessibleValue#getMaximumAccessibleValue
     */
    public Number getMaximumAccessibleValue() {
        return Integer.MAX_VALUE;
    }
}
