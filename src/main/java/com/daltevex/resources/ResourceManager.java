/*
 * Loads property resource bundles for a locale into one long-lived Properties2 model. It can also
 * overlay chosen keys with values kept in the user preferences node of the owner class's package,
 * and it notifies listeners after each reload. setLocale drives refresh, which fills a fresh
 * PropertyStore from every bundle class, resets the model to it, reapplies preferences and fires a
 * LocaleChangeEvent. savePreferences writes the chosen keys back and uses ObjectPreferences for
 * values that are not strings or primitive wrappers.
 */
package com.daltevex.resources;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertyStore;
import java.io.IOException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 *
 * A ResourceManager is a central point for accessing internationalized
 * strings (see java.util.ResourceBundle).
 *
 * The values of selected property keys can be stored in and restored
 * from the user preferences.
 */
public class ResourceManager implements ResourcesProvider {

    private final Class ownerClass;
    private Class bundleClass;
    private final List bundleClasses;

    private Properties2 propertiesModel;
    private Locale locale;
    private List resourcesListeners;

    private Set preferenceKeys;

    /**
     * Creates a resource manager.
     *
     * @param ownerClass the class where the resource bundle files are located
     * @param bundleClass the class where the ResourceBundle.class is defined
     * @param locale the locale object
     * @param preferenceKeys the property keys to save in the preferences
     */
    public ResourceManager(Class ownerClass, Class bundleClass, Locale locale, String[] preferenceKeys) {
        this.ownerClass = ownerClass;
        // The field bundleClass is set to ownerClass, so getUrl resolves resources against
        // ownerClass. The bundleClass argument is used only as an entry in the list that refresh
        // loads bundles from.
        this.bundleClass = ownerClass;
        this.bundleClasses = new ArrayList();
        bundleClasses.add(bundleClass);
        this.resourcesListeners = new ArrayList();

        this.preferenceKeys = new HashSet();
        if (preferenceKeys != null) {
            for (int i = 0; i < preferenceKeys.length; i++) {
                String key = preferenceKeys[i];
                this.preferenceKeys.add(key);
            }
        }

        // For a non-null locale, setLocale sees a change from the initial null and runs refresh,
        // which creates the model and already applies preferences. The next line then applies them
        // a second time.
        setLocale(locale);
        loadPreferences();
    }

    /**
     * Creates a resource manager that does not use the preferences.
     *
     * @param ownerClass the class where the resource bundle files are located
     * @param bundleClass the class where the ResourceBundle.class is defined
     * @param locale the locale object
     */
    public ResourceManager(Class ownerClass, Class bundleClass, Locale locale) {
        this.ownerClass = ownerClass;
        this.bundleClass = ownerClass;
        this.bundleClasses = new ArrayList();
        bundleClasses.add(bundleClass);
        this.resourcesListeners = new ArrayList();

        // A null key set makes both loadPreferences and savePreferences do nothing at all.
        this.preferenceKeys = null;

        setLocale(locale);
        loadPreferences();
    }

    public URL getUrl(String resourceName) {
        return bundleClass.getResource(resourceName);
    }

    public Properties2 getPropertiesModel() {
        return propertiesModel;
    }

    /**
     * Changes the locale.
     *
     * @param locale the locale
     */
    public void setLocale(Locale locale) {
        // Locales are compared by identity, so an equal but distinct Locale instance still
        // triggers a refresh, while passing the same instance again does nothing.
        if (this.locale != locale) {
            this.locale = locale;
            try {
                // This also changes the JVM-wide default locale. If a security manager refuses
                // that, the manager still switches its own locale and reloads.
                Locale.setDefault(locale);
            } catch(AccessControlException e) {
                // ignore
            }
            refresh();
        }
    }

    /**
     * Updates the properties model.
     */
    public void refresh() {
        // The model object is created only once and afterwards updated in place, so anyone who got
        // it from getPropertiesModel keeps seeing current values.
        if (propertiesModel == null)
            propertiesModel = new PropertyStore();
        // The bundles are first gathered into a separate store, so the live model changes in one
        // resetValues call rather than bundle by bundle.
        PropertyStore newModel = new PropertyStore();
        for (int i = 0; i < bundleClasses.size(); i++) {
            Class aClass = (Class) bundleClasses.get(i);
            loadBundle(newModel, aClass);
        }
        this.propertiesModel.resetValues(newModel);
        // Preferences are applied after the bundle values, so values the user stored take
        // precedence over bundle defaults.
        loadPreferences();
        notifyListeners(new LocaleChangeEvent(this, this));
    }

    public void loadPreferences() {
        if (preferenceKeys != null) {
            try {
                // The node is chosen by the package of ownerClass, so managers whose owner classes
                // share a package also share the same stored values.
                Preferences preferences = Preferences.userNodeForPackage(ownerClass);

                List storedKeys = new ArrayList(Arrays.asList(preferences.keys()));
                // Child node names are added because ObjectPreferences keeps objects in a child
                // node named after the key rather than under a plain key.
                storedKeys.addAll(Arrays.asList(preferences.childrenNames()));
                String[] preferenceKeys = (String[]) storedKeys.toArray(new String[0]);
                for (int i = 0; i < preferenceKeys.length; i++) {
                    String key = preferenceKeys[i];
                    // Only keys given at construction are applied; any other stored entry is
                    // ignored.
                    if (this.preferenceKeys.contains(key)) {
                        // The value currently in the model, normally the bundle default, selects
                        // the typed getter and serves as its fallback. For example, if the default
                        // is Integer 800 and the stored text is "1024", getInt yields 1024; if the
                        // stored text cannot be parsed, the result is 800.
                        Object type = propertiesModel.getValue(key);

                        try {
                            if (type instanceof String) {
                                String preference = preferences.get(key, (String) type);
                                propertiesModel.setValue(key, preference);
                                // Writing the value back normalises the stored entry to its type,
                                // so an unparsable entry is replaced by the default.
                                preferences.put(key, preference);
                            } else if (type instanceof Boolean) {
                                Boolean preference = new Boolean(preferences.getBoolean(key, ((Boolean) type).booleanValue()));
                                propertiesModel.setValue(key, preference);
                                preferences.putBoolean(key, preference.booleanValue());
                            } else if (type instanceof Double) {
                                Double preference = new Double(preferences.getDouble(key, ((Double) type).doubleValue()));
                                propertiesModel.setValue(key, preference);
                                preferences.putDouble(key, preference.doubleValue());
                            } else if (type instanceof Float) {
                                Float preference = new Float(preferences.getFloat(key, ((Float) type).floatValue()));
                                propertiesModel.setValue(key, preference);
                                preferences.putFloat(key, preference.floatValue());
                            } else if (type instanceof Integer) {
                                Integer preference = new Integer(preferences.getInt(key, ((Integer) type).intValue()));
                                propertiesModel.setValue(key, preference);
                                preferences.putInt(key, preference.intValue());
                            } else if (type instanceof Long) {
                                Long preference = new Long(preferences.getLong(key, ((Long) type).longValue()));
                                propertiesModel.setValue(key, preference);
                                preferences.putLong(key, preference.longValue());
                            } else {
                                // Values of any other type, including a null default, are read
                                // from chunked object storage. A null result leaves the bundle
                                // value in place.
                                try {
                                    Object object = ObjectPreferences.loadObject(preferences, key);
                                    if (object != null)
                                        propertiesModel.setValue(key, object);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (BackingStoreException e) {
                            // A storage failure for one key is printed, and the loop carries on
                            // with the remaining keys.
                            e.printStackTrace();
                        }
                    }
                }

            } catch (AccessControlException e) {
                // ignore
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
        }
    }

    public void savePreferences() {
        if (preferenceKeys != null) {
            try {
                Preferences preferences = Preferences.userNodeForPackage(ownerClass);
                for (Iterator iterator = preferenceKeys.iterator(); iterator.hasNext();) {
                    String preferenceKey = (String) iterator.next();
                    if (propertiesModel.isAvailable(preferenceKey)) {
                        Object value = propertiesModel.getValue(preferenceKey);
                        // The type of the current value selects the writer, matching the dispatch
                        // in loadPreferences, so each value is read back with the same type it was
                        // saved with.
                        if (value instanceof String)
                            preferences.put(preferenceKey, (String) value);
                        else if (value instanceof Boolean)
                            preferences.putBoolean(preferenceKey, (Boolean) value);
                        else if (value instanceof Double)
                            preferences.putDouble(preferenceKey, (Double) value);
                        else if (value instanceof Float)
                            preferences.putFloat(preferenceKey, (Float) value);
                        else if (value instanceof Integer)
                            preferences.putInt(preferenceKey, (Integer) value);
                        else if (value instanceof Long)
                            preferences.putLong(preferenceKey, (Long) value);
                        else {
                            try {
                                // The object is written into a child node named after the key,
                                // which loadPreferences finds through childrenNames. A value that
                                // cannot be serialized ends here as a printed IOException.
                                ObjectPreferences.saveObject(preferences, preferenceKey, value);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (BackingStoreException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    // Sync flushes the written values to the backing store; a failure is printed
                    // and not passed on to the caller.
                    preferences.sync();
                } catch (BackingStoreException e) {
                    e.printStackTrace();
                }
            } catch (AccessControlException e) {
                // ignore
            }
        }
    }

    private void loadBundle(Properties2 model, Class aClass) {
        // The class name serves as the bundle base name and the bundle is looked up with that
        // class's loader. A missing bundle raises MissingResourceException, which is not caught
        // here and propagates out of refresh.
        ResourceBundle resourceBundle = ResourceBundle.getBundle(aClass.getName(), locale, aClass.getClassLoader());
        if (model != null)
            model.setValues(new PropertyStore(resourceBundle));
        else
            new PropertyStore(resourceBundle);
    }

    public Locale getLocale() {
        return locale;
    }

    public void addResourcesListener(ResourcesListener resourcesListener) {
        // Listeners are not checked for duplicates, so a listener added twice is notified twice.
        resourcesListeners.add(resourcesListener);
    }

    private void notifyListeners(LocaleChangeEvent event) {
        // Listeners are called synchronously on the calling thread in the order they were added.
        // An exception from one listener stops the notification of the rest.
        for (Iterator iterator = resourcesListeners.iterator(); iterator.hasNext(); ) {
            ResourcesListener listener = (ResourcesListener) iterator.next();
            listener.resourcesLocaleChanged(event);
        }
    }

}
