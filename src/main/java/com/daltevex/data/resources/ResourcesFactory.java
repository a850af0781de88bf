/*
 * Builds a SimpleResourcesModel for a class and the given or default locale. It registers the
 * class and each of its superclasses below Object, base-most first, then has the model read stored
 * preferences.
 */
package com.daltevex.data.resources;

import com.daltevex.resources.ResourcesProvider;

import java.util.Locale;
import java.util.Vector;

public class ResourcesFactory {


	public final static ResourcesProvider getResourceModel(Class resourceClass) {
		return getResourceModel(resourceClass, Locale.getDefault());
	}


	public final static ResourcesProvider getResourceModel(Class resourceClass, Locale locale) {
        SimpleResourcesModel model = new SimpleResourcesModel(resourceClass, locale);

        // Add parent classes starting with the base class
        Vector classes = new Vector();
        while (resourceClass != Object.class) {
        	 classes.addElement(resourceClass);
        	 resourceClass = resourceClass.getSuperclass();
        }

        // Walks the list backwards so base-class properties load before subclass ones, letting
        // subclasses build on them.
        for (int i = classes.size(); --i >= 0; ) {
           	resourceClass = (Class)classes.elementAt(i);
           	model.addClass(resourceClass);
        }

    	model.retrievePreferences();
        return model;

	}

}
