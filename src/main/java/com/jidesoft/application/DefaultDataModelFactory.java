package com.jidesoft.application;
import com.jidesoft.app.framework.ReflectionHelper;

import java.util.Map;

/**
 * A DefaultDataModelFactory is a DataModelFactory implementor that creates
 * DefaultDataModel instances, or instances of another provided class.
 * A criteria can be set so that models are only created for a matching
 * dispense object.
 *
 * @see DefaultDataModel
 */
public class DefaultDataModelFactory implements DataModelFactory {
    /**
     * The data model class.
     */
    private Class dataModelClass;
    /**
     * When non-null, applied to each new model and resource binding is skipped.
     */
    private Map dataModelProperties;
    /**
     * Null means every dispense object is accepted.
     */
    private Object criteria;

    /**
     * Remember if we are active or not.
     */
    private boolean active = true;

    /**
     * Constructs a DefaultDataModelFactory to create DefaultDataModels
     */
    public DefaultDataModelFactory() {
        this(DefaultDataModel.class);
    }

    /**
     * Constructs a DefaultDataModelFactory to create DataModels of
     * the class provided.
     *
     * @param dataModelClass the DataModel to create
     */
    public DefaultDataModelFactory(Class dataModelClass) {
        this.dataModelClass = dataModelClass;

        // Every constructor turns a null class into DefaultDataModel.
        if (dataModelClass == null) {
            this.dataModelClass = DefaultDataModel.class;
        }
    }

    /**
     * Constructs a DefaultDataModelFactory to create DataModels of the provided class for the provided
     * criteria.
     *
     * @param criteria  the criteria value
     * @param dataModelClass the class for the implementation of the data model to create
     * @see DefaultDataModel
     */
    public DefaultDataModelFactory(Object criteria, Class dataModelClass) {
        this.dataModelClass = dataModelClass;

        if (dataModelClass == null) {
            this.dataModelClass = DefaultDataModel.class;
        }

        this.criteria = criteria;
    }

    /**
     * Constructs a DefaultDataModelFactory to create a specific DataModel class and assigns the provided properties (name -> value)
     * pairs to the DataModel in the create method.
     *
     * @param dataModelClass      the class for the implementation of the data model to create
     * @param dataModelProperties a set of name-value pairs to assign to the new data model
     */
    public DefaultDataModelFactory(Class dataModelClass,
                                   Map dataModelProperties) {
        this.dataModelClass = dataModelClass;

        if (dataModelClass == null) {
            this.dataModelClass = DefaultDataModel.class;
        }

        this.dataModelProperties = dataModelProperties;
    }

    /**
     * Constructs a DefaultDataModelFactory to create a specific DataModel class
     * and assigns the provided properties (name -> value) pairs to the
     * DataModel in the create method.
     *
     * @param criteria  the criteria value
     * @param dataModelClass the class for the implementation of the data model to create
     * @param dataModelProperties
     *                      a set of name-value pairs to assign to the new data
     *                      model
     */
    public DefaultDataModelFactory(String criteria,
                                   Class dataModelClass,
                                   Map dataModelProperties) {
        this.dataModelClass = dataModelClass;
        this.criteria = criteria;

        if (dataModelClass == null) {
            this.dataModelClass = DefaultDataModel.class;
        }

        this.dataModelProperties = dataModelProperties;
    }

    /***********************************************************************
     *
     * Data "identifier".
     *
     ***********************************************************************/

    /**
     * Returns the criteria that a dispense object must equal for this
     * factory to create a model.
     * @return Object the criteria object
     * @see #setCriteria(Object)
     */
    public Object getCriteria() {
        return criteria;
    }


    /**
     * Sets the criteria associated with this factory.
     * @param oIdentifier Object this factory's criteria
     */
    public void setCriteria(Object oIdentifier) {
        criteria = oIdentifier;
    }

    /**
     * Sets the DataModel class to create, which must be an instance
     * of DataModel.
     * @param oClass Class the desired output class
     * @see #getDataModelClass
     * @see #setDataModelProperties
     */
    public void setDataModelClass(Class oClass) {
        dataModelClass = oClass;
    }

    /**
     * Sets the properties used to initialize the newly created model.
     *
     * @param oProps a set of properties whose meaning and use is up to the implementor.
     */
    public void setDataModelProperties(Map oProps) {
        dataModelProperties = oProps;
    }

    /**
     * Returns the properties used to initialize the newly created model.
     * @return Map property set
     * @see #setDataModelProperties
     */
    public Map getDataModelProperties() {
        return dataModelProperties;
    }

    /**
     * Returns the class that this factory produces.
     * @return Class the class
     */
    public Class getDataModelClass() {
        return dataModelClass;
    }

    /***********************************************************************
     *
     * Creation of intelligent object.
     *
     ***********************************************************************/

    /**
     * Creates a DataModel.
     * If a criteria is set, a model is only created when it equals the
     * dispense object. If properties are set, they are applied to the new
     * model; otherwise the model is bound to its resources. If we have an
     * exception, we'll return null.
     * @param oDispenseObject the object for which a model is requested
     * @return DataModel cast as the class passed into the constructor.
     * @see #DefaultDataModelFactory(Object,Class)
     * @see DefaultDataModel
     */
    public DataModel createDataModel(Object oDispenseObject) {
        Object give = null;

        // An inactive factory returns null before any other check.
        if (!active) {
            return null;
        }

        if (criteria != null) {
            // With a criteria set, a null dispense object never matches, since
            // criteria.equals(null) is false.
            if (!criteria.equals(oDispenseObject)) {
                return null;
            }
        }

        try {
            // Needs an accessible no-argument constructor. A failure, or a class that is not a
            // DataModel, ends in the catch below and returns null.
            give = dataModelClass.newInstance();
				
			DataModel mod = (DataModel) give;

            // Only a model still carrying the default name is renamed. A dispense object of
            // Integer 42 names it "42".
            if (mod.getName().equals(AbstractDataModel.getDefaultName())) {
				if (oDispenseObject == null) {
					mod.setName(AbstractDataModel.getDefaultName());
				}
				else {
					mod.setName(oDispenseObject.toString());
				}
            }
 
	       // Properties and resource binding are exclusive: a model given properties is returned
	       // unbound.
	       if (dataModelProperties != null) {
                ReflectionHelper.applyProperties(mod, dataModelProperties);
                return mod;
            }

            // A binding failure is ignored, and the model is still returned.
            try {
                ResourceBundleManager.bind(mod);
            } catch (ResourceBindingException e) {
				// Binding is optional; the model is returned unbound.
            }

            return (DataModel) give;
        } catch (Exception e) {
            // Any failure, including one from applyProperties, yields null instead of propagating.
            return null;
        }
    }

    /**
     * Allows the factory to be enabled or disabled. An inactive factory
     * creates no models.
     *
     * @param enabled true to enable this factory.
     * @see #isActive()
     */
    public void setActive(boolean enabled) {
        active = enabled;
    }

    /**
     * Returns the enabled state of this factory.
     *
     * @return boolean true if this factory is enabled
     * @see #setActive(boolean)
     */
    public boolean isActive() {
        return active;
    }
}
