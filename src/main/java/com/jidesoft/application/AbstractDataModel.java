package com.jidesoft.application;


import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;

import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * AbstractDataModel is an abstract base class for DataModel implementors. This class
 * provides an implementation of everything but the data access
 * methods. It uses a PropertyChangeSupport to allow observers to
 * be notified of changes in the model.
 */
public abstract class AbstractDataModel implements DataModel {
    /**
     * Property name fired by setIcon. Listeners filtering by name must use this exact string.
     */
    public static final String PROPERTY_ICON = "Icon";

    /* Properties */
    private String name;
    private boolean primary;
    private Object criteria;
    private boolean dirty;
    private boolean closed;
    /**
     * Every model starts out new. Only setNew changes the flag, and it fires "New" when it does.
     */
    private boolean newFlag = true;
    private String semanticName;

    // The change support used to notify listeners of property changes.
    protected volatile java.beans.PropertyChangeSupport changeSupport =
            new java.beans.PropertyChangeSupport(this);

    /**
     * Declared volatile, so a value set by init on one thread is visible to getApplication on
     * another without locking.
     */
    private volatile Application2 application;
    private ImageIcon icon;
    /**
     * May be replaced or set to null through setUndoManager, so undoableEditHappened checks it
     * before use.
     */
    private UndoManager undoManager;
    /**
     * Created once in the constructor and never reassigned, so undoableEditHappened posts to it
     * without a null check.
     */
    private UndoableEditSupport undoableEditSupport;

    /***********************************************************************
     *
     * Lifecycle.
     *
     ***********************************************************************/

    /**
     * Constructs a primary AbstractDataModel with the default name.
     */
    public AbstractDataModel() {
        // The no-argument form always builds a primary model.
        this(true);
    }

    /**
     * Constructs an AbstractDataModel with the provided primary status.
     *
     * @param primary true if this is a primary DataModel.
     * @see #setPrimary(boolean)
     */
    public AbstractDataModel(boolean primary) {
        // The name comes from the resource bundle, so the bundle must be loadable whenever any
        // model is constructed. DefaultDataModelFactory compares against this same value to detect
        // an unnamed model.
        name = getDefaultName();
        undoManager = new UndoManager();
        undoableEditSupport = new UndoableEditSupport();
        this.primary = primary;
    }

    /**
     * Returns the associated criteria of this data model.
     *
     * @return the criteria
     * @see #setCriteria
     */
    public Object getCriteria() {
        return criteria;
    }

    /**
     * Sets the criteria to be associated with this data model.
     *
     * @param id the associated criteria
     * @see #getCriteria
     */
    public void setCriteria(Object id) {
        Object old = criteria;

        // When aT.a returns true, neither the assignment nor the event happens, so the stored
        // value and what listeners were told stay in step.
        if (!JideSwingUtilities.equals(criteria, id)) {
            criteria = id;

            // Routed through the null-aware helper rather than changeSupport directly.
            firePropertyChange(
                    "Criteria",
                    old,
                    criteria);
        }
    }

    /**
     * Initializer method to set the application on this DataModel.
     * If you override this method, be sure to invoke the super method.
     *
     * @param application this DataModel's new owner application
     */
    public void init(Application2 application) {
        // getApplication returns null until this runs, so overrides must call super.
        this.application = application;
    }

    /**
     * The Application2 to which this DataModel belongs.
     *
     * @return this DataModel's Application2
     */
    public Application2 getApplication() {
        return application;
    }

    /**
     * Returns true if this is a primary DataModel.
     *
     * @return true if this is a primary DataModel
     * @see #setPrimary(boolean)
     */
    public boolean isPrimary() {
        return primary;
    }

    /**
     * Sets the flag to set this DataModel a primary or not.
     *
     * @param primary  true if this is a primary DataModel
     * @see #isPrimary()
     */
    public void setPrimary(boolean primary) {
        // Unlike name, dirty and new, a change to primary fires no event.
        this.primary = primary;
    }

    /***********************************************************************
     *
     * Properties.
     *
     ***********************************************************************/

    /**
     * Sets the name of this data model. Listeners are notified with a
     * "Name" property change if the name changes.
     *
     * @param name the DataModels name
     * @see #getName()
     */
    public void setName(String name) {
        String old = this.name;
        // The old value is captured before the check so the event carries the previous name.
        if (!JideSwingUtilities.equals(this.name, name)) {
            this.name = name;
            changeSupport.firePropertyChange("Name", old, name);
        }
    }

    /**
     * Gets the semantic name. A semantic name is a description of the type of document the model represents.
     * If none is set, the default semantic name from the resources is returned.
     *
     * @return the semantic name string.
     * @see #setSemanticName(String)
     */
    public String getSemanticName() {
        // Null means unset. The default is read from the bundle on every call and never stored, so
        // setSemanticName(null) brings the default back.
        if (semanticName == null) {
            return ResourceBundleManager.getBundle(Application2.class, "resources").getString("DataModel.defaultSemanticName");
        }
        else
        {
        	return semanticName;
        }

    }

    /**
     * Sets the semantic name. A semantic name is a description of the type of document the model represents.
     *
     * @param semanticName the semantic name.
     * @see #getSemanticName()
     */
    public void setSemanticName(String semanticName) {
        String old = this.semanticName;
        if (!JideSwingUtilities.equals(this.semanticName, semanticName)) {
            this.semanticName = semanticName;
            changeSupport.firePropertyChange("SemanticName", old, semanticName);
        }
    }

    /**
     * Checks if this model is marked as new. A model is new when created.
     *
     * @return true if DataModel is marked as new.
     */
    public boolean isNew() {
        return newFlag;
    }

    /**
     * Checks if this model has been closed. An AbstractDataModel marks itself as closed when closeData() is called.
     *
     * @return true if closeData() is called before.
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Explicitly sets the "New" status of the DataModel.
     *
     * @param newFlag the new value
     * @see #isNew()
     */
    public void setNew(boolean newFlag) {
        boolean old = this.newFlag;
        // An unchanged value fires nothing, for example setNew(true) on a model that is still new.
        if (!JideSwingUtilities.equals(old, newFlag)) {
            this.newFlag = newFlag;
            changeSupport.firePropertyChange("New", old, newFlag);
        }
    }

    /**
     * Returns the name of this data model.
     *
     * @return the name string.
     * @see #setName
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the dirty flag of this data model. Listeners are notified with a
     * "Dirty" property change if the flag changes.
     *
     * @param dirty true if the model needs a save or reset
     * @see #isDirty()
     * @see #saveData()
     * @see #resetData()
     */
    public void setDirty(boolean dirty) {
        // The field is assigned every time, but the event fires only when the value flips. Setting
        // the same value twice is silent.
        boolean changed = this.dirty != dirty;
        boolean old = this.dirty;

        this.dirty = dirty;

        if (changed) {

            changeSupport.firePropertyChange("Dirty", old, dirty);
        }
    }

    /**
     * Returns true if the DataModel is non-saved but has changed.
     *
     * @return true if we need to do a save or reset
     * @see #setDirty(boolean)
     * @see #saveData()
     * @see #resetData()
     */
    public boolean isDirty() {
        return dirty;
    }

    /***********************************************************************
     *
     * Listeners.
     * Property Support Delegate Methods.
     *
     ***********************************************************************/

    /**
     * Adds a listener to this data model to be notified when the state
     * of this data model changes.
     *
     * @param listener the PropertyChangeListener who will be notified.
     */
    public void addPropertyChangeListener(
            java.beans.PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener from this data model.
     *
     * @param listener the PropertyChangeListener to remove.
     */
    public void removePropertyChangeListener(
            java.beans.PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Obtains the current listeners for this data model.
     *
     * @return an array of PropertyChangeListeners
     */
    public synchronized java.beans.PropertyChangeListener[] getPropertyChangeListeners() {
        // changeSupport is protected and not final, so a subclass can null it. The accessors then
        // return an empty array instead of throwing.
        if (changeSupport == null) {
            return new java.beans.PropertyChangeListener[0];
        }

        return changeSupport.getPropertyChangeListeners();
    }

    /**
     * Gets an array of the listeners for a particular property.
     *
     * @param property The property name.
     * @return an array of PropertyChangeListeners for the property.
     */
    public synchronized java.beans.PropertyChangeListener[] getPropertyChangeListeners(String property) {
        if (changeSupport == null) {
            return new java.beans.PropertyChangeListener[0];
        }

        return changeSupport.getPropertyChangeListeners(property);
    }

    /**
     * Protected method to fire a configured property change. Only notify
     * listeners if the property changes.
     * If either the old or new value is null, we just cycle the event.
     *
     * @param property the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    protected void firePropertyChange(
            String property,
            Object oldValue,
            Object newValue) {
        // With changeSupport null, every overload drops the event silently.
        if (changeSupport == null) {
            return;
        }
        // A null on either side skips the equals test, so null to value and value to null always
        // fire. PropertyChangeSupport also fires for null to null.
        if (oldValue == null) {
            changeSupport.firePropertyChange(property, oldValue, newValue);
            return;
        } else if (newValue == null) {
            changeSupport.firePropertyChange(property, oldValue, newValue);
            return;
        } else if (oldValue.equals(newValue)) {
            return;
        }

        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Protected method to fire a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * for boolean values.
     *
     * @param property the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    protected void firePropertyChange(
            String property,
            boolean oldValue,
            boolean newValue) {
        // Primitive overloads compare with == before any boxing happens.
        if (changeSupport == null || oldValue == newValue) {
            return;
        }

        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Protected method to fire a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * for int values.
     *
     * @param property the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    protected void firePropertyChange(
            String property,
            int oldValue,
            int newValue) {
        if (changeSupport == null || oldValue == newValue) {
            return;
        }

        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    /**
     * Fires a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * of the base method to support byte promoted to object for you.
     *
     * @param propertyName the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    public void firePropertyChange(String propertyName, byte oldValue,
            byte newValue) {
        if (changeSupport == null || oldValue == newValue) {
            return;
        }
        // Boxes the values and passes them to the Object overload, which checks equality again.
        // The early return only saves the allocation.
        firePropertyChange(propertyName, new Byte(oldValue), new Byte(newValue));
    }

    /**
     * Fires a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * of the base method to support char promoted to object for you.
     *
     * @param propertyName the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    public void firePropertyChange(String propertyName, char oldValue,
            char newValue) {
        if (changeSupport == null || oldValue == newValue) {
            return;
        }
        firePropertyChange(propertyName, new Character(oldValue), new Character(newValue));
    }

    /**
     * Fires a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * of the base method to support short promoted to object for you.
     *
     * @param propertyName the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    public void firePropertyChange(String propertyName, short oldValue,
            short newValue) {
        if (changeSupport == null || oldValue == newValue) {
            return;
        }
        firePropertyChange(propertyName, new Short(oldValue), new Short(newValue));
    }

    /**
     * Fires a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * of the base method to support long promoted to object for you.
     *
     * @param propertyName the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    public void firePropertyChange(String propertyName, long oldValue,
            long newValue) {
        if (changeSupport == null || oldValue == newValue) {
            return;
        }
        firePropertyChange(propertyName, new Long(oldValue), new Long(newValue));
    }

    /**
     * Fires a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * of the base method to support float promoted to object for you.
     *
     * @param propertyName the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    public void firePropertyChange(String propertyName, float oldValue,
            float newValue) {
        // With ==, NaN to NaN gets past this check, but Float.equals treats NaN as equal, so the
        // Object overload drops it. 0.0 to -0.0 returns here because == holds.
        if (changeSupport == null || oldValue == newValue) {
            return;
        }
        firePropertyChange(propertyName, new Float(oldValue), new Float(newValue));
    }

    /**
     * Fires a configured property change. Only notify
     * listeners if the property changes. This is a convenience overload
     * of the base method to support double promoted to object for you.
     *
     * @param propertyName the property name that has changed.
     * @param oldValue the old value being changed.
     * @param newValue the new value to replace it.
     */
    public void firePropertyChange(String propertyName, double oldValue,
            double newValue) {
        // Same as the float case: NaN to NaN is dropped after boxing, and 0.0 to -0.0 returns
        // early.
        if (changeSupport == null || oldValue == newValue) {
            return;
        }
        firePropertyChange(propertyName, new Double(oldValue), new Double(newValue));
    }

    /**
     * Protected method to obtain the change support for this class.
     *
     * @return the PropertyChangeSupport for this data model.
     */
    protected PropertyChangeSupport getPropertyChangeSupport() {
        return changeSupport;
    }

    /***********************************************************************
     *
     * Decorations.
     *
     ***********************************************************************/

    /**
     * Returns the currently configured icon for this data model.
     *
     * @return the ImageIcon to represent this data model.
     * @see #setIcon(javax.swing.ImageIcon)
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Sets the currently configured icon for this data model.
     * Any listeners will be notified of a change in this with a property
     * change of "Icon".
     *
     * @param icon the new ImageIcon to represent this data model.
     * @see #getIcon()
     */
    public void setIcon(ImageIcon icon) {
        ImageIcon old = this.icon;
        // The field is always assigned. The helper decides whether to fire, so reassigning the
        // same icon is silent, while null on either side fires.
        this.icon = icon;
        firePropertyChange(PROPERTY_ICON, old, icon);
    }

    /***********************************************************************
     *
     * Data "Access".
     *
     ***********************************************************************/

    /**
     * Initializes the data model for new data.
     */
    public abstract void newData();

    /**
     * Retrieves the data of the data model.
     *
     * @throws DataModelException an exception during the data access.
     */
    public abstract void openData() throws DataModelException;

    /**
     * Closes the data model and marks it as closed.
     */
    public void closeData() {
        // Only sets the flag. No event is fired, and nothing in this class clears it again.
        closed = true;
    }

    /**
     * Forces a reset of the data for a data model.
     *
     * @throws DataModelException an exception during the reset access.
     * @see DataModel#saveData
     */
    public abstract void resetData() throws DataModelException;

    /**
     * Forces a save of the data identified by this DataModel. If the save
     * fails, the implementor should throw an exception to identify the
     * problem to the caller.
     *
     * @see DataModel#resetData
     * @throws DataModelException an exception during the save access.
     */
    public abstract void saveData() throws DataModelException;

    /***********************************************************************
     *
     * Undo Support.
     *
     ***********************************************************************/

    /**
     * Handle undo events and add them to the undo manager and undo
     * listeners of this data model.
     *
     * @param event the undo event
     */
    public void undoableEditHappened(UndoableEditEvent event) {
        // Document edits while a text component has the focus are ignored
        // when that component does not belong to an application.
        Component focused = FocusManager.getCurrentManager().getFocusOwner();

        // Returns early only for a PlainDocument edit while the focused text component has no
        // application. Every other edit is recorded and posted.
        if (event.getSource() instanceof PlainDocument) {
            if (focused instanceof JTextComponent) {
                JTextComponent text = (JTextComponent) focused;

                if (com.jidesoft.app.core.desktop.GUIApplication.getApplication(text) == null) {
                    return;
                }
            }
        }

        // Without an undo manager the edit is not recorded, but listeners below still receive it.
        if (undoManager != null) {
            undoManager.addEdit(event.getEdit());
        }

        undoableEditSupport.postEdit(event.getEdit());
    }

    /**
     * Provides the undo manager currently in use by this
     * data model.
     *
     * @return the undo manager
     */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * Allows the provision of an undo manager for this
     * data model.
     *
     * @param undoManager the undo manager
     */
    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /**
     * Adds an UndoableEditListener to the list
     * that's notified of undoable edits, unless it is already registered.
     *
     * @param listener the undoable edit listener
     */
    public void addUndoableEditListener(
            UndoableEditListener listener) {
        // Skips a listener that is already registered, so one edit never reaches the same listener
        // twice.
        if (Arrays.asList(undoableEditSupport.getUndoableEditListeners()).contains(listener)) {
            return;
        }

        undoableEditSupport.addUndoableEditListener(listener);
    }

    /**
     * Removes an UndoableEditListener from the list
     * that's notified of undoable edits.
     *
     * @param listener the undoable edit listener
     */
    public void removeUndoableEditListener(
            UndoableEditListener listener) {
        undoableEditSupport.removeUndoableEditListener(listener);
    }

    /**
     * Posts the specified edit to the undo manager associated
     * with this data model.
     *
     * @param source the source of the edit
     * @param edit the edit to post
     */
    public void postUndoableEdit(Object source, UndoableEdit edit) {
        // Programmatic edits go through the same focus filter and recording as document edits.
        undoableEditHappened(new UndoableEditEvent(source, edit));
    }
    /***********************************************************************
     *
     * Utility.
     *
     ***********************************************************************/
    /**
     * Returns the default name for a new DataModel. This is a string
     * read from the Application resource bundle.
     *
     * @return the string for default new names.
     */
    public static String getDefaultName() {
        // Called by the constructor and by DefaultDataModelFactory to recognise a model that still
        // has its default name.
        return ResourceBundleManager.getBundle(Application2.class, "resources").getString("DataModel.defaultDataName");
    }

}
