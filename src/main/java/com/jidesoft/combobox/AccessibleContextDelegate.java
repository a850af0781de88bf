/*
 * Forwards AccessibleContext calls to a wrapped context given at construction, so one object can
 * present another's name, role, state, parent, children, listeners and sub-interfaces as its own.
 * Each overridden method forwards, except getAccessibleIndexInParent.
 */
package com.jidesoft.combobox;

import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * AccessibleContextDelegate delegates the methods of AccessibleContext to another AccessibleContext.
 */
class AccessibleContextDelegate extends AccessibleContext {

    /** delegate */
    private AccessibleContext delegate;

    /**
     * The wrapped context must not be null: every forwarding method dereferences it, so a null
     * argument fails with NullPointerException on first use rather than here.
     */
    public AccessibleContextDelegate(AccessibleContext delegate) {
        this.delegate = delegate;
    }

    public String getAccessibleName() {
        return delegate.getAccessibleName();
    }

    /**
     * Setting the name through the delegate writes into the wrapped context, so the new name is
     * seen by everyone holding that context, not just users of the delegate.
     */
    public void setAccessibleName(String s) {
        delegate.setAccessibleName(s);
    }

    public String getAccessibleDescription() {
        return delegate.getAccessibleDescription();
    }

    public void setAccessibleDescription(String s) {
        delegate.setAccessibleDescription(s);
    }

    public AccessibleRole getAccessibleRole() {
        return delegate.getAccessibleRole();
    }

    public AccessibleStateSet getAccessibleStateSet() {
        return delegate.getAccessibleStateSet();
    }

    public Accessible getAccessibleParent() {
        return delegate.getAccessibleParent();
    }

    public void setAccessibleParent(Accessible accessible) {
        delegate.setAccessibleParent(accessible);
    }

    /**
     * Always returns -1; the index in the parent is not delegated.
     */
    public int getAccessibleIndexInParent() {
        // -1 is the value the accessibility API uses for an object with no parent, and it is
        // reported regardless of what getAccessibleParent returns.
        return -1;
    }

    public int getAccessibleChildrenCount() {
        return delegate.getAccessibleChildrenCount();
    }

    /**
     * Valid indices run from 0 to the wrapped context's child count minus one.
     */
    public Accessible getAccessibleChild(int i) {
        return delegate.getAccessibleChild(i);
    }

    public Locale getLocale() {
        return delegate.getLocale();
    }

    /**
     * Listeners go on the wrapped context, so they hear changes fired by it directly as well as
     * those fired through firePropertyChange below.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        delegate.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        delegate.removePropertyChangeListener(listener);
    }

    /**
     * Each sub-interface is returned as the wrapped context gives it, including null where that
     * context does not support the interface.
     */
    public AccessibleAction getAccessibleAction() {
        return delegate.getAccessibleAction();
    }

    public AccessibleComponent getAccessibleComponent() {
        return delegate.getAccessibleComponent();
    }

    public AccessibleSelection getAccessibleSelection() {
        return delegate.getAccessibleSelection();
    }

    public AccessibleText getAccessibleText() {
        return delegate.getAccessibleText();
    }

    public AccessibleEditableText getAccessibleEditableText() {
        return delegate.getAccessibleEditableText();
    }

    public AccessibleValue getAccessibleValue() {
        return delegate.getAccessibleValue();
    }

    public AccessibleIcon[] getAccessibleIcon() {
        return delegate.getAccessibleIcon();
    }

    public AccessibleRelationSet getAccessibleRelationSet() {
        return delegate.getAccessibleRelationSet();
    }

    public AccessibleTable getAccessibleTable() {
        return delegate.getAccessibleTable();
    }

    /**
     * Firing goes through the wrapped context's listener support; the listener list this class
     * inherits is not used by the add, remove or fire methods here.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        delegate.firePropertyChange(propertyName, oldValue, newValue);
    }

}
