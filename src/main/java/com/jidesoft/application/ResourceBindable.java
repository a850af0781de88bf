package com.jidesoft.application;

public interface ResourceBindable {
	
	/**
	 * Gets whether the object is resource bindable. If true, you can call getResourcesBinding() method for the object.
	 * @return true means this object is resource bindable. 
	 */
	boolean isResourceBindable();
	
	/**
	 * Gets the resource binding for this object. 
	 * @return the resource binding. 
	 */
	ResourcesBinding getResourcesBinding();
}
