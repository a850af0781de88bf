package com.jidesoft.application;

import com.jidesoft.converter.BooleanConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.IntegerConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * An implementation of ResourceBinding that is designed to bind the properties of an Action.
 * The key of an Action resource is the key prefix, followed by .Action. and the string value
 * of the action property being bound.
 */


public class ActionResourcesBinding implements ResourcesBinding {
    /**
     * The prefix of the keys used to look up the action's resources.
     */
    private String keyPrefix;
    private boolean bound;
    /**
     * The action being bound to.
     */
    private Action action;
    /**
     * The base name of this binding.
     */
    private String actionName;
    /**
     * The list of property names that we are binding the action to.
     */
    private List propertyNames;
    /**
     * The list of property types that we are binding the action to.
     */
    private List propertyTypes;

    /**
     * Constructs an ActionResourcesBinding to bind the provided action's properties. This will use the default
     * Action binding properties:
     * <br>Name
     * <br>AcceleratorKey
     * <br>ActionCommandKey
     * <br>MnemonicKey
     * <br>LongDescription
     * <br>ShortDescription
     * <br>SmallIcon
     *
     * @param actionName the name of the action used to identify the resource in the bundle
     * @param action     the action to bind to some resources
     */
    public ActionResourcesBinding(String actionName, Action action) {
        // The two arrays are parallel: the type at index i belongs to the property at index i. For
        // example, MnemonicKey pairs with String and is turned into an int in setValue.
        this(actionName,
                action,
                new String[]{
                        Action.NAME,
                        Action.ACCELERATOR_KEY,
                        Action.ACTION_COMMAND_KEY,
                        Action.MNEMONIC_KEY,
                        Action.LONG_DESCRIPTION,
                        Action.SHORT_DESCRIPTION,
                        Action.SMALL_ICON},
                new Class[]{String.class, KeyStroke.class, String.class, String.class, String.class, String.class, ImageIcon.class});
    }

    /**
     * Constructs an ActionResourceBinding for the provided action key and using the provided properties
     * and property types for binding the action.
     *
     * @param actionName    the key prefix used to build the resource keys
     * @param action        the action to bind
     * @param propertyNames the names of the properties to be bound
     * @param propertyTypes the expected types of the properties to be bound
     */
    public ActionResourcesBinding(String actionName,
                                  Action action,
                                  String[] propertyNames,
                                  Class[] propertyTypes) {
        this.keyPrefix = actionName;
        this.action = action;

        // Null is rejected only after both fields are assigned. The exception escapes the
        // constructor.
        if (this.action == null) {
            throw new IllegalArgumentException("The targetMap cannot be null in a ActionResourcesBinding.");
        }

        // Copied into an ArrayList so addProperty can append. The list from Arrays.asList is
        // fixed-size, and add on it throws.
        this.propertyNames = new ArrayList(Arrays.asList(propertyNames));

        // Types may stay null. getPropertyTypes then returns null and getValueType answers String
        // for everything.
        if (propertyTypes != null) {
            this.propertyTypes = new ArrayList(Arrays.asList(propertyTypes));
        }
    }

    /**
     * Returns the prefix for the key used to access a resource in a bundle.
     *
     * @return the prefix of the key used for accessing resources from a bundle
     */
    public String getKeyPrefix() {
        return keyPrefix;
    }

    /**
     * Sets the prefix for the key used to access resources in a bundle.
     *
     * @param prefix the key prefix used to access resources from a bundle
     */
    public void setKeyPrefix(String prefix) {
        keyPrefix = prefix;
    }

    /**
     * Indicates if the BundleManager should search subclasses of the target objects for resources. This binding
     * supports only actions, so this is false.
     *
     * @return true if the resources handler should base the resource lookup on the target class and its hierarchy, otherwise it
     * must use the provided key prefix and suffix
     */
    public boolean useClassLookup() {
        return false;
    }

    /**
     * Adds an action property name to this resources bindings notion of what properties it is binding.
     *
     * @param propertyName the property to add
     * @param type         the type for values in this binding. Assumed to be string, so if you have a value not of this
     *                     type you must provide the type of the value you are adding.
     */
    public void addProperty(String propertyName, Class type) {
        if (propertyName == null) {
            throw new IllegalArgumentException("Property may not be null.");
        }

        if (propertyTypes == null) {
            propertyTypes = new ArrayList(Collections.nCopies(propertyNames.size(), String.class));
        }

        propertyNames.add(propertyName);
        // A null type is recorded as String, keeping the names and types lists the same length.
        propertyTypes.add(type != null ? type : String.class);
    }

    /**
     * Obtains the target of the binding wrapped up in this instance.
     *
     * @param object not used; the bound action is always the target.
     * @return the binding target
     */
    public Object getBindingTarget(Object object) {
        return action;
    }


    /**
     * Obtains the names of the properties to be bound for the provided target.
     *
     * @return an array of strings representing the names of the properties
     */
    public String[] getPropertyNames() {
        return (String[]) propertyNames.toArray(new String[propertyNames.size()]);
    }

    /**
     * Obtains an array of the types associated with each of the property names.
     *
     * @return the array of property types
     */
    public Class[] getPropertyTypes() {
        if (propertyTypes == null) {
            return null;
        }

        return (Class[]) propertyTypes.toArray(new Class[propertyTypes.size()]);
    }

    /**
     * Obtains an array of the bindings supported by this binding manager.
     *
     * @param object the targetMap of the bindings
     * @return an array of string values for the property names supported by this ResourceBinding
     */
    public Object[] getBindings(Object object) {
        return propertyNames.toArray();
    }

    /**
     * Obtains the key to be used to resolve properties from this resource binding.
     *
     * @param value the accessed property being bound
     * @return the key prefix, followed by .Action. and the property
     */
    public String getKey(Object value) {
        // Prefix "file.open" and property "SmallIcon" give "file.open.Action.SmallIcon". The value
        // must be non-null.
        return keyPrefix + ".Action." + value.toString();
    }

    /**
     * Obtains the class of the value of a property being bound by this binding.
     *
     * @param value the accessed property being mapped
     * @return the Class of the value.
     */
    public Class getValueType(Object value) {
        if (propertyTypes == null) {
            return String.class;
        }

        try {
            // An unknown name gives index -1, so get throws. A types list shorter than the names
            // also throws. Both cases fall through to String.
            int index = propertyNames.indexOf(value);
            return (Class) propertyTypes.get(index);
        } catch (Exception e) {
            // Unknown property: fall back to String.
        }

        return String.class;
    }

    /**
     * Gets the converter of the binding. This binding has none and returns null.
     *
     * @param value we need this passed in so we know which converter.
     * @return null
     */
    public ConverterContext getConverterContext(Object value) {
        return null;
    }

    /**
     * Sets a value into the bound action.
     *
     * @param targetMap     the target identified in the markup.
     * @param newValue      the actual value - already converted to the
     *                      property type
     * @param targetBinding the property to set
     * @param key           the key that was used to access the value - useful for debugging
     */
    public void setValue(Object targetMap, Object newValue, Object targetBinding, String key) {
        if (newValue instanceof String) {
            // An empty string leaves the action's current value untouched.
            if (newValue.equals("")) {
                return;
            }

            // The mnemonic is stored as the int code of the first character, so "F" becomes 70.
            if (targetBinding.equals("MnemonicKey")) {
                action.putValue(targetBinding.toString(), (int) ((String) newValue).charAt(0));
                return;
            }

            action.putValue(targetBinding.toString(), newValue);
            return;
        }


        // Otherwise we'll have to see what we get.
        if (newValue != null) {
            // A null value is skipped, so the action keeps whatever it had.
            action.putValue(targetBinding.toString(), newValue);
        }
    }

    /**
     * Gets the base name of this binding.
     *
     * @return the base name this resource binding is using
     */
    public String getBaseName() {
        return actionName;
    }

    /**
     * Sets the base name of this binding.
     *
     * @param actionName the base name
     */
    public void setBaseName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns whether this binding is application scoped.
     *
     * @return true if this resource context binds to the application, false if it binds to local targetMaps only
     */
    public boolean isApplicationScoped() {
        // Returns the bound field, which starts false.
        return bound;
    }

    /**
     * Registers renderers for the ActionResourcesBinding.
     *
     * @param resourceBundleManager the ResourceBundleManager that controls the renderers.
     * @param loaderClass           the loader class to use as the classloader source for look up data.
     */
    public static void registerRenderers(ResourceBundleManager resourceBundleManager, Class loaderClass) {
        if (resourceBundleManager == null) {
            return;
        }

        // Nothing is registered unless the manager has an ImageIcon converter. getConverter falls
        // back to a default converter for any type, so in practice this never returns early.
        if (resourceBundleManager.getConverter(ImageIcon.class) == null) {
            return;
        }

        // Icons are resolved through loaderClass, so resource paths are relative to that class's
        // loader.
        resourceBundleManager.setConverter(
                javax.swing.ImageIcon.class,
                new ClassResourceLoader(loaderClass));

        // This is how we bind keystrokes.
        resourceBundleManager.setConverter(javax.swing.KeyStroke.class,
                new KeyStrokeRenderer());
        resourceBundleManager.setConverter(Boolean.class, new BooleanConverter());
        resourceBundleManager.setConverter(Integer.class, new IntegerConverter());
    }
}
