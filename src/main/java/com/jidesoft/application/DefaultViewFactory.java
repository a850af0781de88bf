package com.jidesoft.application;

/**
 * A DefaultViewFactory is a convenience factory that creates DefaultViews,
 * or views of a provided class.
 *
 * @see DefaultView
 */
public class DefaultViewFactory implements DataViewFactory {

	 /** The class of the view to be created by this factory. */
	 private Class viewClass;
   /** Is this view factory enabled to construct views or not. */
	 private boolean enabled = true;		

	/**
	 * Constructs a DataViewFactory to construct DefaultViews.
	 */
    public DefaultViewFactory() {
    }

	/**
	 * Constructs a DataViewFactory as a view factory to construct views
	 * of the indicated class.
	 * @param viewClassName the class of the view this factory produces
	 */
    public DefaultViewFactory(Class viewClassName) {
		// Null is rejected here. Only the no-argument constructor leaves viewClass null, which
		// selects DefaultView.
		if (viewClassName == null) {
			throw new IllegalArgumentException("The viewClass cannot be null.");
		}
		this.viewClass = viewClassName;
    }

	/**
	 * Returns a new view. Without a view class a DefaultView is created.
	 * @param oDispenseObject the data model a view is requested for
	 * @return DataModelView the view created, or null if
	 * the factory is disabled or the creation fails.
	 */
	public DataModelView createView(DataModel oDispenseObject) {
		
		if (!enabled) {
			return null;
		}

	if (viewClass == null) {
		// The DefaultView keeps this factory as its owner.
		return new com.jidesoft.application.DefaultView(this);
	}

	try {
		// Needs an accessible no-argument constructor. A failure or a non-view class returns null,
		// and the data model is not passed to the view.
		return (DataModelView) viewClass.newInstance();
	} catch (Exception e) {
		return null;
	}
	}

}
