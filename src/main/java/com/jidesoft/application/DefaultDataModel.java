package com.jidesoft.application;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * A DefaultDataModel is a simple implementation of a DataModel that holds a
 * single data object. If you do not supply a name it will use the name from the
 * default internationalized bundle. 
 */
public class DefaultDataModel extends AbstractDataModel {

	
    /**
     * The "data" property name.
     */
    public static final String PROPERTY_DATA = "Data";

    /** The data for this DataModel. */
    private Object data;

    /**
     * Basic constructor. 
     */
    public DefaultDataModel() {
        super();
    }

    /**
     * Explicitly sets the primary status of this data model.
     * @param primary  true if this data model is primary
     */
    public DefaultDataModel(boolean primary) {
        super(primary);
    }

    /**
     * Constructs a DataModel with the given name and primary status.
     * @param name the name to associate with the datamodel
     * @param primary  true if this data model is primary
     */
    public DefaultDataModel(String name,
                            boolean primary) {
        super(primary);
        // Runs after super, replacing the default name. The "Name" event reaches no one, since no
        // listener can be registered yet.
        setName(name);
    }

    /**
     * Constructs a primary DataModel with the given name.
     * @param name the name to associate with the datamodel
     */
    public DefaultDataModel(String name) {
        this(name, true);
    }

    /**
     * Sets the data in this model to the criteria if no data is set yet.
     */
    @Override
    public void newData() {
        // Existing data is kept. Only null data is filled from the criteria, which may itself be
        // null.
        if (getData() == null) {
            setData(getCriteria());
        }
    }

    /**
     * Sets the data in this model to the criteria if no data is set yet.
     */
    @Override
    public void openData() throws DataModelException {
        // Behaves the same as newData and never throws.
        if (getData() == null) {
            setData(getCriteria());
        }
    }
    
    /**
     * This resets the data. Nothing is done here.
     */
	@Override
	public void resetData() throws DataModelException {
	}
	
    /**
     * This saves the data. Nothing is done here.
     */
	@Override
	public void saveData() throws DataModelException {
	}

    /**
     * Returns the data content of this data model.
     * @return Object the cargo of this data model
     */
    public Object getData() {
        return data;
    }

    /**
     * Sets the data content of this data model.
     * @param oData Object the data model's data to be associated
     *        with this data model.
     */
    public void setData(Object oData) {
        Object old = data;
        // When aT.a returns true, nothing is assigned and no event fires.
        if (!JideSwingUtilities.equals(data, oData)) {
            data = oData;

            firePropertyChange(
                DefaultDataModel.PROPERTY_DATA,
                old,
                data);
        }
    }

    /**
     * If you happen to modify the DefaultDataModel's data item, this will notify
     * listeners of a change with the current data as both old and new value.
     */
    public void dataChanged() {
        // Old and new are the same object, so PropertyChangeSupport would drop it as equal.
        // Calling each listener directly forces delivery.
        java.beans.PropertyChangeEvent event = 
        	new java.beans.PropertyChangeEvent(
            	this, 
            	DefaultDataModel.PROPERTY_DATA,
            	data,
            	data);

        // A listener that throws stops delivery to the listeners after it.
        for (java.beans.PropertyChangeListener listener : 
        	getPropertyChangeListeners()
		) {
            listener.propertyChange(event);
        }
    }
}
