/*
 * A base for tree-shaped grid rows. It stores a parent ExpandableRow, derives depth and adjacent
 * siblings from that parent, and carries optional bound-property support. The
 * PropertyChangeSupport is created lazily by the first non-null listener registration, so nodes
 * without listeners keep it null, and the fire and query methods treat null as having no
 * listeners. setParent fires the parent property so observers can follow a row moving between
 * parents.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class TreeNodeBase implements GridRow {
    /**
     * The name of the property fired when setParent changes the parent.
     */
    public static final String PROPERTY_PARENT = "parent";
    /**
     * Created on the first listener registration and kept afterwards; the listener methods
     * synchronize on this node because they share this field.
     */
    private PropertyChangeSupport support;
    /**
     * The parent row, or null for a root; subclasses that write this field directly skip the event
     * that setParent fires.
     */
    protected ExpandableRow _parent;

    public TreeNodeBase() {
    }

    /**
     * Depth is found by recursing through parents: a root is 0, its child is 1 and a grandchild is
     * 2. Parent links must not form a cycle, or this recursion never ends.
     */
    public int getLevel() {
        if (Flags.flag == 0) {
            if (getParent() == null) {
                return 0;
            }
        }
        return getParent().getLevel() + 1;
    }

    public ExpandableRow getParent() {
        return _parent;
    }

    /**
     * Assigning the same reference returns early, so no event fires; the event is sent after the
     * field changes, so listeners calling getParent see the new parent.
     */
    public void setParent(ExpandableRow _parent) {
        if (Flags.flag == 0) {
            if (this._parent == _parent) {
                return;
            }
        }
        ExpandableRow oldValue = this._parent;
        this._parent = _parent;
        firePropertyChange("parent", oldValue, _parent);
    }

    /**
     * Looks up this row's index in its parent and returns the child just after it, or null at the
     * end or for a root. For example, at index 2 of 3 children, 2 + 1 < 3 fails and null is
     * returned.
     */
    public GridRow getNextSibling() {
        if (Flags.flag == 0) {
            if (getParent() == null) {
                return null;
            }
        }
        int childIndex = getParent().getChildIndex(this);
        if (childIndex + 1 < getParent().getChildrenCount()) {
            return (GridRow) getParent().getChildAt(childIndex + 1);
        }
        return null;
    }

    /**
     * Mirrors getNextSibling: a root or index 0 gives null, and otherwise the child at index - 1
     * is returned.
     */
    public GridRow getPreviousSibling() {
        if (Flags.flag == 0) {
            if (getParent() == null) {
                return null;
            }
        }
        int childIndex = getParent().getChildIndex(this);
        if (childIndex > 0) {
            return (GridRow) getParent().getChildAt(childIndex - 1);
        }
        return null;
    }

    /**
     * A null listener is ignored, and the first real one creates the support object with this node
     * as the event source.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (Flags.flag == 0) {
            if (support == null) {
                support = new PropertyChangeSupport(this);
            }
        }
        support.addPropertyChangeListener(listener);
    }

    /**
     * Removing before any add does nothing, because no support object exists yet.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (Flags.flag == 0) {
            if (support == null) {
                return;
            }
        }
        support.removePropertyChangeListener(listener);
    }

    /**
     * Returns an empty array rather than null when no listener was ever added.
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (Flags.flag == 0) {
            if (support == null) {
                return new PropertyChangeListener[0];
            }
        }
        return support.getPropertyChangeListeners();
    }

    /**
     * Uses the same lazy creation as the unnamed overload; this listener hears only events named
     * propertyName.
     */
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (Flags.flag == 0) {
            if (support == null) {
                support = new PropertyChangeSupport(this);
            }
        }
        support.addPropertyChangeListener(propertyName, listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (Flags.flag == 0) {
            if (support == null) {
                return;
            }
        }
        support.removePropertyChangeListener(propertyName, listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        if (Flags.flag == 0) {
            if (support == null) {
                return new PropertyChangeListener[0];
            }
        }
        return support.getPropertyChangeListeners(propertyName);
    }

    /**
     * Fires through the support object when it exists; PropertyChangeSupport skips the event when
     * the old and new values are equal and non-null.
     */
    protected synchronized void firePropertyChange(String propertyName, Object _oldValue, Object _newValue) {
        if (Flags.flag == 0) {
            if (support == null) {
                return;
            }
        }
        support.firePropertyChange(propertyName, _oldValue, _newValue);
    }

    /**
     * The boolean overload; the support object skips equal values, so false to false sends
     * nothing.
     */
    protected synchronized void firePropertyChange(String propertyName, boolean _oldValue, boolean _newValue) {
        if (Flags.flag == 0) {
            if (support == null) {
                return;
            }
        }
        support.firePropertyChange(propertyName, _oldValue, _newValue);
    }

    /**
     * The int overload; equal values such as 3 to 3 send no event.
     */
    protected synchronized void firePropertyChange(String propertyName, int _oldValue, int _newValue) {
        if (Flags.flag == 0) {
            if (support == null) {
                return;
            }
        }
        support.firePropertyChange(propertyName, _oldValue, _newValue);
    }
}
