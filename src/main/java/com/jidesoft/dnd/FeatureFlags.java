package com.jidesoft.dnd;

import com.jidesoft.swing.SwingHelper;
import com.jidesoft.swing.StringConverter;
import com.jidesoft.utils.JideFocusTracker;
import com.jidesoft.utils.ProductLicense;
import com.jidesoft.utils.Lm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * A document shown in a tab. It holds the document's name, title, icon,
 * colors, component and focus state, and notifies document and property
 * change listeners.
 */
public class FeatureFlags {
    static {
        // Loading the class requires Lm to declare exactly 29 methods. Any other count, or an
        // exception while counting, ends the JVM with exit status -1.
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        // A failed check for product 2 only shows a message through Lm, and class loading
        // continues.
        if (!ProductLicense.isLicensed(2)) {
            Lm.showInvalidProductMessage(FeatureFlags.class.getName(), 2);
        }
    }

    /**
     * The logger is named after DocumentEvent, so log settings for that name also control the
     * messages below.
     */
    private static final Logger logger = Logger.getLogger(DocumentEvent.class.getName());


    private String name; // the name of this document
    private String title; // the name of the document used by the tab
    private String tabTitle;
    private Icon icon;
    private Color activeColor;
    private Color inactiveColor;
    private JComponent component; // the component of the document
    private boolean modified;
    private boolean visible;
    private boolean active;
    private boolean enabled = true;
    private DockableHost owner;
    private EventListenerList listenerList = new EventListenerList();
    private Component focusComponent;
    private Component lastFocusedComponent;
    private JideFocusTracker focusManager;
    private FocusAdapter focusListener;
    private DockingGroup dockedGroup;
    private DockingGroup floatingGroup;
    private PropertyChangeSupport changeSupport;
    /**
     * Every method below branches on this public, mutable flag. While it is true, most null guards
     * are skipped.
     */
    public static boolean checkFailed;

    public DockableHost getOwner() {
        return owner;
    }

    /**
     * Removes the focus listener, clears the manager's focus component and drops the reference.
     * While checkFailed is false, it does nothing when no manager is bound.
     */
    public void unbindFocus() {
        JideFocusTracker value = focusManager;
        if (!com.jidesoft.dnd.FeatureFlags.checkFailed) {
            if (value == null) {
                return;
            }
            focusManager.removeFocusListener(focusListener);
            value = focusManager;
        }

        value.setHeighestComponent(null);
        focusManager = null;
    }

    /**
     * Moves the "closable" subscription from the old owner to the new one. Only owners that
     * implement PropertyChangeListener are subscribed. The old owner must be removed before the
     * field is replaced, or it keeps receiving events.
     */
    protected void setOwner(DockableHost owner) {
        boolean fastCheck = com.jidesoft.dnd.FeatureFlags.checkFailed;
        boolean isListener = this.owner instanceof PropertyChangeListener;
        if (!fastCheck) {
            if (isListener) {
                removePropertyChangeListener("closable", (PropertyChangeListener) this.owner);
            }
            this.owner = owner;
            isListener = this.owner instanceof PropertyChangeListener;
        }
        if (isListener) {
            addPropertyChangeListener("closable", (PropertyChangeListener) this.owner);
        }
    }

    /**
     * Gets the name attribute of the Document object.
     *
     * @return The name value.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name attribute of the Document object.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the title attribute of the Document object.
     *
     * @return The title value.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title attribute of the Document object.
     *
     * @param title The title value.
     */
    public void setTitle(String title) {
        // The old value is read before the assignment so that listeners receive both values.
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, this.title);
    }

    /**
     * Gets tab title. If no tab title is set, it's the document title, formatted
     * by the owner's title formatter when there is one.
     *
     * @return tab title
     */
    public String getTabTitle() {
        // An explicit tab title always wins. Otherwise the plain title is returned when there is
        // no owner or its formatter is null, and the formatted title is returned when there is
        // one.
        boolean fastCheck = com.jidesoft.dnd.FeatureFlags.checkFailed;
        String value = tabTitle;
        if (!fastCheck) {
            if (tabTitle == null) {
                String originalTitle = getTitle();
                DockableHost host = getOwner();
                if (!fastCheck) {
                    if (host == null) {
                        return originalTitle;
                    } else {
                        host = getOwner();
                    }
                }

                StringConverter titleFormatter = host.getTitleFormatter();
                if (!fastCheck) {
                    if (titleFormatter == null) {
                        return originalTitle;
                    }
                    else {
                        titleFormatter = getOwner().getTitleFormatter();
                    }
                }

                String formatedTitle = titleFormatter.convert(originalTitle);
                return formatedTitle;
            } else {
                value = tabTitle;
            }
        }
        return value;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Gets the activeColor attribute of the Document object.
     *
     * @return The activeColor value.
     *
     * @see #getInactiveColor()
     */
    public Color getActiveColor() {
        return activeColor;
    }

    /**
     * Gets the inactiveColor attribute of the Document object.
     *
     * @return The inactive color value
     *
     * @see #getActiveColor()
     */
    public Color getInactiveColor() {
        return inactiveColor;
    }

    /**
     * Gets the component associated with the Document object.
     *
     * @return The component value
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * The key is the current title, so renaming a document also changes its key.
     */
    public String getKey() {
        return getTitle();
    }

    /**
     * Sets whether the document has been modified.
     *
     * @param modified the modified value
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Returns whether the document has been modified.
     *
     * @return The modified value
     */
    public boolean isModified() {
        return modified;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Whether the document's tab can be selected.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        firePropertyChange("enabled", old, enabled);
    }

    /**
     * The ID picks the callback: 5999 opened, 6000 closing, 6001 closed, 6002 activated, 6003
     * deactivated, 6004 moving, 6005 moved, 6006 docked, 6007 floated. Any other ID is neither
     * logged nor delivered.
     */
    void fireDocumentEvent(int eventID) {
        if (!com.jidesoft.dnd.FeatureFlags.checkFailed) {
            // The level check avoids building the message strings unless FINE is enabled.
            if (logger.isLoggable(Level.FINE)) {
                switch (eventID) {
                case 5999:
                    logger.fine("Document " + getName() + " opened");
                    break;
                case 6000:
                    logger.fine("Document " + getName() + " closing");
                    break;
                case 6001:
                    logger.fine("Document " + getName() + " closed");
                    break;
                case 6002:
                    logger.fine("Document " + getName() + " activated");
                    break;
                case 6003:
                    logger.fine("Document " + getName() + " deactivated");
                    break;
                case 6004:
                    logger.fine("Document " + getName() + " moving");
                    break;
                case 6005:
                    logger.fine("Document " + getName() + " moved");
                    break;
                case 6006:
                    logger.fine("Document " + getName() + " docked");
                    break;
                case 6007:
                    logger.fine("Document " + getName() + " floated");
                    break;
                }
            }
        }
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // The event is created at most once, only when a DocumentListener exists, and all
        // listeners share it.
        DocumentEvent e = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The list holds (class, listener) pairs, so stepping back by two from length - 2
            // visits each pair, newest listener first.
            if (listeners[i] == DocumentListener.class) {
                if (e == null) {
                    e = new DocumentEvent(this, eventID);
                }
                switch (e.getID()) {
                case 5999:
                    ((DocumentListener) listeners[i + 1]).documentOpened(e);
                    break;
                case 6000:
                    ((DocumentListener) listeners[i + 1]).documentClosing(e);
                    break;
                case 6001:
                    ((DocumentListener) listeners[i + 1]).documentClosed(e);
                    break;
                case 6002:
                    ((DocumentListener) listeners[i + 1]).documentActivated(e);
                    break;
                case 6003:
                    ((DocumentListener) listeners[i + 1]).documentDeactivated(e);
                    break;
                case 6004:
                    ((DocumentListener) listeners[i + 1]).documentMoving(e);
                    break;
                case 6005:
                    ((DocumentListener) listeners[i + 1]).documentMoved(e);
                    break;
                case 6006:
                    ((DocumentListener) listeners[i + 1]).documentDocked(e);
                    break;
                case 6007:
                    ((DocumentListener) listeners[i + 1]).documentFloated(e);
                    break;
                }
            }
        }
    }


    /**
     * Returns the focus component. The focus component is what receiving focus
     * in side a document. If it's not set, component will be returned.
     *
     * @return the focus component. It could be null.
     */
    public Component getFocusComponent() {
        // When no focus component is set, this falls back to the document component, which may
        // itself be null.
        Component value = focusComponent;
        if (!com.jidesoft.dnd.FeatureFlags.checkFailed) {
            if (focusComponent == null) {
                return component;
            } else {
                value = focusComponent;
            }
        }
        return value;
    }

    /**
     * Returns the component that receives the focus last.
     *
     * @return the component last focused
     */
    public Component getLastFocusedComponent() {
        return lastFocusedComponent;
    }

    /**
     * Restores focus in this document.
     */
    public void restoreFocus() {
        // Tries the last focused component first, then the focus component, using either only if
        // it differs from the document component and is focusable. The document component itself
        // is activated only when SwingHelper.isFocusableComponent returns false for it.
        boolean fastCheck = com.jidesoft.dnd.FeatureFlags.checkFailed;
        JComponent value = component;
        Component value2 = getLastFocusedComponent();
        if (!fastCheck) {
            if (value != value2) {
                Component value3 = getLastFocusedComponent();
                if (SwingHelper.isFocusable(value3)) {
                    activateComponent(value3);
                    return;
                }
                value = component;
            }
            else {
              value = component;
            }
            value2 = getFocusComponent();
        }
        if (value != value2) {
          Component value4 = getFocusComponent();
          boolean b = SwingHelper.isFocusable(value4);
          if (!fastCheck && b) {
            activateComponent(value4);
            return;
          }
          if (fastCheck) {
            if (!b) {
               activateComponent(component);
            }
            return;
          }
        }
        else if (fastCheck) {
          activateComponent(component);
          return;
        }
        if (SwingHelper.isFocusableComponent(component)) {
          return;
        }
        activateComponent(component);
    }


    /**
     * Focus is requested before the window is raised. A component that is not a JComponent only
     * gets the focus request.
     */
    private void activateComponent(Component value) {
        boolean fastCheck = com.jidesoft.dnd.FeatureFlags.checkFailed;
        value.requestFocusInWindow();
        Component topAncestor = value;
        if (!fastCheck) {
            if (!(topAncestor instanceof JComponent)) {
                return;
            } else {
                topAncestor = value;
            }
        }
        topAncestor = ((JComponent) topAncestor).getTopLevelAncestor();

        // first whether the ancestor is a tab host, then whether it is a frame
        boolean matches = topAncestor instanceof TabHost;
        // Only a TabHost top-level ancestor is raised. An iconified Frame is restored to NORMAL
        // without toFront. Any other Frame gets Frame.toFront, and a TabHost that is not a Frame
        // gets TabHost.toFront.
        if (!fastCheck) {
            if (!matches) {
                return;
            }
            matches = topAncestor instanceof Frame;
        }
        if (matches) {
            if (!fastCheck) {
                if (((Frame) topAncestor).getState() == Frame.ICONIFIED) {
                    ((Frame) topAncestor).setState(Frame.NORMAL);
                    return;
                }
            }
            ((Frame) topAncestor).toFront();
            if (!fastCheck) {
                return;
            }
        }
        ((TabHost) topAncestor).toFront();
    }


    /**
     * Adds a PropertyChangeListener to the listener list. The listener is registered for all properties.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Null listeners are ignored. The PropertyChangeSupport is created on the first add, so
        // documents without listeners never allocate one.
        if (listener == null) {
            return;
        }
        if (com.jidesoft.dnd.FeatureFlags.checkFailed) {
            changeSupport.addPropertyChangeListener(listener);
        }
        else if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
            changeSupport.addPropertyChangeListener(listener);
        }
        else {
            changeSupport.addPropertyChangeListener(listener);
        }
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // While checkFailed is false, removing before any add is a no-op.
        if (listener != null && (com.jidesoft.dnd.FeatureFlags.checkFailed || changeSupport != null)) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Adds a PropertyChangeListener for a specific property. The listener will be invoked only when a call on <code>firePropertyChange</code>
     * names that specific property.
     *
     * @param propertyName The name of the property to listen on
     * @param listener     The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // This follows the same lazy creation as the unnamed add, but registers the listener for
        // one property only.
        if (listener == null) {
            return;
        }
        if (com.jidesoft.dnd.FeatureFlags.checkFailed) {
            changeSupport.addPropertyChangeListener(propertyName, listener);
        }
        else if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
            changeSupport.addPropertyChangeListener(propertyName, listener);
        }
        else {
            changeSupport.addPropertyChangeListener(propertyName, listener);
        }
    }

    /**
     * Removes a PropertyChangeListener for a specific property.
     *
     * @param propertyName The name of the property that was listened on
     * @param listener     The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null && (com.jidesoft.dnd.FeatureFlags.checkFailed || changeSupport != null)) {
            changeSupport.removePropertyChangeListener(propertyName, listener);
        }
    }

    /**
     * Fires a property change event.
     *
     * @param propertyName The name of the property
     * @param oldValue     The old value of the property
     * @param newValue     The new value of the property
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // With no listener ever added, firing returns at once.
        if (com.jidesoft.dnd.FeatureFlags.checkFailed) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        } else if (changeSupport == null) {
            return;
        } else {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public boolean isActive() {
        return active;
    }

    public DockingGroup getDockedGroup() {
        return dockedGroup;
    }

    public void setDockedGroup(DockingGroup dockedGroup) {
        this.dockedGroup = dockedGroup;
    }

    public DockingGroup getFloatingGroup() {
        return floatingGroup;
    }

    public void setFloatingGroup(DockingGroup floatingGroup) {
        this.floatingGroup = floatingGroup;
    }
}
