// Stand-in for the JIDE Grids node base of property rows: an expandable row that reports property changes and can be marked expert.
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class GridNodeBase extends ExpandableRow {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private boolean expert;

    /** The parent row, when it is an expandable row. */
    @Override
    public ExpandableRow getParent() {
        Expandable parent = super.getParent();
        return parent instanceof ExpandableRow ? (ExpandableRow) parent : null;
    }

    public boolean isExpert() {
        return expert;
    }

    /** An expert node is shown only when its model shows expert nodes. */
    public void setExpert(boolean expert) {
        boolean old = this.expert;
        this.expert = expert;
        firePropertyChange("expert", old, expert);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
