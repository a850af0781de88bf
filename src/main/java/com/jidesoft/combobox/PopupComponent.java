package com.jidesoft.combobox;

import com.jidesoft.swing.SelectionSync;
import com.jidesoft.utils.SystemInfo;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductLicense;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * PopupComponent is a JPanel to be used to as the component below the editor component.
 */
public class PopupComponent extends JPanel implements ItemSelectable {
    private Object value;
    private Component focusComponent;

    private String description;
    private Dimension cachedPreferredSize = null;
    private boolean sizeFixed;

    private int resizableCorner = 255;

    private boolean pendingUpdate = false;

    private boolean active = true;

    // shared guard flag that the combo actions test; 0 unless set
    public static int flag;
    public static int flag1;

    // last value set with item change notification
    protected Object lastValue = null;

    // verifies the license classes before the component is used
    static {
        // If this check fails, the whole JVM exits when this class first loads.
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        if (!ProductLicense.isLicensed(4)) {
            Lm.showInvalidProductMessage(PopupComponent.class.getName(), 4);
        }
    }

    public PopupComponent() {
        this(new FlowLayout());
    }

    public PopupComponent(LayoutManager layout) {
        super(layout);
        setFocusCycleRoot(true);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        setValue(value, true);
    }

    /**
     * Sets the value.
     *
     * @param value          the value.
     * @param fireItemChange If true, item changed event will be fired.
     */
    public void setValue(Object value, boolean fireItemChange) {
        if (fireItemChange) {
            // The DESELECTED event carries the old value, sent before the field changes; SELECTED
            // carries the new one. Both fire even when the value is the same.
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this.value, ItemEvent.DESELECTED));
        }
        this.value = value;
        if (fireItemChange) {
            // lastValue only tracks values set with notification.
            lastValue = value;
        }
        if (fireItemChange) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.SELECTED));
        }
    }

    /**
     * Adds an ItemListener.
     * <p>
     * If listener <code>l</code> is <code>null</code>,
     * no exception is thrown and no action is performed.
     *
     * @param listener the item listener to be added
     */
    public void addItemListener(ItemListener listener) {
        // skip listeners that are already registered
        ItemListener[] listeners = listenerList.getListeners(ItemListener.class);
        // Duplicates are detected by identity. A null listener is ignored by EventListenerList.
        for (ItemListener anExisting : listeners) {
            if (anExisting == listener) {
                return;
            }
        }

        listenerList.add(ItemListener.class, listener);
    }

    /**
     * Add listener to a specific position in the list of item listeners.
     *
     * @param listener the listener to be added.
     * @param position the position where the listener is added.
     */
    public void setItemListener(ItemListener listener, int position) {
        ItemListener[] listeners = listenerList.getListeners(ItemListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ItemListener existing = listeners[i];
            // Nothing to do if the listener is already at that position.
            if (existing == listener && i == position) {
                return;
            }
        }

        for (ItemListener l : listeners) {
            removeItemListener(l);
        }

        int i = 0;
        // Rebuilds the list in order, inserting before the listener at the position: [A,B] with C
        // at 1 gives [A,C,B]. A position past the end appends.
        for (; i < listeners.length; i++) {
            ItemListener l = listeners[i];
            if (l == listener) {
                position++;
                continue;
            }
            if (position == i) {
                addItemListener(listener);
            }
            addItemListener(l);
        }
        if (position > listeners.length - 1) {
            addItemListener(listener);
        }
    }

    /**
     * Removes an ItemListener.
     *
     * @param l the item listener to be removed
     */
    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    /**
     * Listeners are called last to first, so position 0 is notified last.
     */
    protected void fireItemStateChanged(ItemEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ItemListener.class) {
                ((ItemListener) listeners[i + 1]).itemStateChanged(e);
            }
        }
    }

    public Object[] getSelectedObjects() {
        Object value = getValue();
        if (value == null) {
            // Never null: nothing selected gives an empty array.
            return new Object[0];
        }
        else {
            return new Object[]{value};
        }
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Sets the flag to indicate the pending update.
     *
     * @param pendingUpdate true or false.
     */
    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAcceptingInput() {
        return true;
    }

    public Component getFocusComponent() {
        return focusComponent;
    }

    public void setFocusComponent(Component focusComponent) {
        this.focusComponent = focusComponent;
    }

    /**
     * Focus is not working the same way if a lightweight component, such as a JPanel, is added to a heavyweight component, such as a JWindow.
     * To ensure that a request to focus the component is actually granted, a lightweight component should override requestFocus()
     * so that it calls requestFocus() on a child component.
     */
    @Override
    public void requestFocus() {
        if (getFocusComponent() != null) {
            // If the child refuses focus, the window is focused first and the child retried.
            if (!getFocusComponent().requestFocusInWindow()) {
                if (getTopLevelAncestor() != null) {
                    getTopLevelAncestor().requestFocus();
                    getFocusComponent().requestFocusInWindow();
                }
            }
        }
        else if (getComponentCount() > 0) {
            // With no focus component, the first child gets focus, else the panel itself.
            getComponent(0).requestFocus();
        }
        else {
            super.requestFocus();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the preferred size of this panel.
     *
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    /**
     * Sets the preferred size of this popup component. The preferred size before the first call is
     * cached and returned by {@link #getEffectivePreferredSize()}.
     *
     * @param preferredSize the preferred size.
     */
    @Override
    public void setPreferredSize(Dimension preferredSize) {
        if (!SystemInfo.isJdk15Above() || !isPreferredSizeSet()) {
            // Caches the layout-computed size from before the first explicit set; later sets keep
            // that cache unless the preferred-size-set flag is unsupported, in which case it is
            // refreshed on every call.
            cachedPreferredSize = super.getPreferredSize();
        }
        super.setPreferredSize(preferredSize);
    }

    /**
     * Gets the effective preferred size of the popup.
     *
     * @return the preferred size.
     */
    public Dimension getEffectivePreferredSize() {
        // Before any explicit size, this is the normal preferred size.
        if (!SystemInfo.isJdk15Above() || !isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        else {
            return cachedPreferredSize;
        }
    }

    /**
     * Gets the flag indicating if user can resize the popup or not.
     *
     * @return true if user can resize it.
     */
    public boolean getSizeFixed() {
        return sizeFixed;
    }

    /**
     * Sets the flag to indicate if user can resize the popup or not. By default it is false. Subclass need to honor this property to make resizing work.
     *
     * @param sizeFixed the flag.
     */
    public void setSizeFixed(boolean sizeFixed) {
        this.sizeFixed = sizeFixed;
    }

    /**
     * Gets the corners that allow resizing.
     *
     * @return the corners.
     */
    public int getResizableCorner() {
        return resizableCorner;
    }

    /**
     * Sets the corners that allow resizing.
     *
     * @param resizableCorner the corners.
     */
    public void setResizableCorner(int resizableCorner) {
        // The property change fires only when the value actually changes.
        if (this.resizableCorner == resizableCorner) {
            return;
        }

        int old = this.resizableCorner;
        this.resizableCorner = resizableCorner;
        firePropertyChange("resizableCorner", old, this.resizableCorner);
    }

    /**
     * Returns a MouseMotionListener for the popup component. The default implementation is null.
     *
     * @see #createMouseHandler()
     */
    public MouseMotionListener createMouseMotionHandler() {
        return null;
    }

    /**
     * Returns a MouseListener for the popup component. The default implementation is null.
     *
     * @see #createMouseMotionHandler()
     */
    public MouseListener createMouseHandler() {
        return null;
    }

    /**
     * Empty hook; subclasses in this package may override it.
     */
    void onSelectionChange(SelectionSync selectionSync) {
    }

    public Object getLastValue() {
        return lastValue;
    }
}
