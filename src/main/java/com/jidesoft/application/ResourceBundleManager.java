package com.jidesoft.application;

import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.DefaultObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.converter.ObjectConverter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A wrapper around java.util.ResourceBundle with additional support for loading from superclasses, utility methods
 * and resource binding.
 */
@SuppressWarnings({"ForLoopReplaceableByForEach"})
public class ResourceBundleManager implements ConverterContextSupport {
    // Shared by every manager. getBundle notifies from an array copy, so a listener may add or
    // remove listeners during its callback without disturbing the loop.
    private static List<BundleListener> listeners = Collections.synchronizedList(new ArrayList<BundleListener>());
    // Maps each class loader to its own map of registered name to manager. The same registered
    // name under two loaders therefore yields two separate managers.
    private static Map loaderCaches = Collections.synchronizedMap(new HashMap());
    private String baseName;
    private ConverterContext converterContext;
    private Locale locale;
    private ResourceBundle resourceBundle;
    private Class type;

    private static boolean validated = false;

    static void enableValidation() {
        validated = true;
    }

    static void disableValidation() {
        validated = false;
    }

    // Only getBundle calls this. A null baseName means the default base name. The bundle is
    // resolved relative to the package of clz, or from the classpath root when clz is null.
    private ResourceBundleManager(Class clz, String baseName) {
        if (!validated) {
            try {
                Class clazz = com.jidesoft.utils.Lm.class;
                Method[] methods = clazz.getDeclaredMethods();
                if (methods.length != 29) {
                    System.err.println("The Lm class is invalid, exiting ...");
                    System.exit(-1);
                }
            }
            catch (Exception e3) {
                System.exit(-1);
            }
            if (!com.jidesoft.utils.ProductLicense.isLicensed(512)) {
                com.jidesoft.plaf.LicenseStatus.markInvalid();
                com.jidesoft.utils.Lm.showInvalidProductMessage(Application2.class.getName(), 512);
            }
        }
        if (baseName == null) {
            this.baseName = getDefaultBaseName();
        }
        else {
            this.baseName = baseName;
        }

        // The locale is captured once. Managers are cached by name only, so a later change to the
        // default locale keeps returning bundles loaded for the old one.
        this.locale = Locale.getDefault();
        String baseBundleName;
        if (clz != null) {
            // Example: clz in package app.ui with base name "resources" gives "app.ui.resources".
            // A class without a package uses the bare base name.
            baseBundleName = (clz.getPackage() != null ? (clz.getPackage().getName() + ".") : "") + this.baseName;
        }
        else {
            baseBundleName = this.baseName;
        }
        resourceBundle = this.loadBundle(clz, baseBundleName);

        // If this class is part of a package then pass the package as the context name
        if (getClass().getPackage() != null)
            converterContext = new ConverterContext(getClass().getPackage().toString(), this);
        else
            converterContext = new ConverterContext(this.baseName, this); // Otherwise, pass the bundle base name as the context name
    }

    // A RuntimeException, including MissingResourceException, is rethrown directly when clz is
    // null. With a class, one more lookup is made and its failure propagates.
    private ResourceBundle loadBundle(Class clz, String baseBundleName) {
        try {
            return findBundle(clz, baseBundleName, locale,
                    ApplicationLauncher.getPlatformName());
        }
        catch (RuntimeException e) {
            if (clz != null) {
                return findBundle(clz, "/" + this.baseName, locale,
                        ApplicationLauncher.getPlatformName());
            }
            throw e;
        }
    }

    // Loads and chains every matching properties file for the locale and platform, from general to
    // specific. Throws MissingResourceException when none of the candidates loads.
    private ResourceBundle findBundle(Class clz, String baseName, Locale locale, String platform) {
        if (clz != null && clz.getPackage() != null) {
            String packageName = clz.getPackage().getName();
            // Class.getResource resolves relative names against the class's own package, so the
            // package prefix is removed. Example: "app.ui.resources" in package app.ui becomes
            // "resources".
            if (baseName.startsWith(packageName)) {
                baseName = baseName.substring(packageName.length() + 1);
            }
        }
        // Remaining dots become path separators, so "sub.resources" is looked up as
        // "sub/resources.properties" next to the class. Without a class, the system loader
        // resolves it from the classpath root.
        String bundleName = baseName.replace('.', '/');
        // Empty locale parts are not skipped. For a locale with no country, names such as
        // "resources_fr__.properties" are still tried as written.
        String suffixes[] = new String[]{
                bundleName + ".properties",
                bundleName + "_" + platform + ".properties",
                bundleName + "_" + locale.getLanguage() + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + platform + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + platform + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant() + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant() + "_" + platform + ".properties"
        };
        URL resourceURL;
        ResourceBundle bundle = null;
        // The order matters. The base file is loaded first and the most specific last, so the last
        // file found is returned and its lookups fall back through its parents toward the base
        // file. A candidate that fails to load is skipped, and the chain continues from the last
        // good bundle.
        for (String suffixe : suffixes) {
            if (clz != null) {
                resourceURL = clz.getResource(suffixe);
            }
            else {
                resourceURL = ClassLoader.getSystemResource(suffixe);
            }
            if (resourceURL != null) {
                // Each more specific bundle found is chained to the previous one as its parent
                ResourceBundle loaded = loadUrlBundle(resourceURL, bundle);
                if (loaded != null) {
                    bundle = loaded;
                }
            }
        }
        if (bundle == null) {
            throw new MissingResourceException("Cannot find resource bundle",
                    (clz != null) ? clz.getCanonicalName() : "[Root]", locale.toString());
        }
        return bundle;
    }

    // Returns null for a non-URL argument or on any load failure, and never throws. Closing the
    // streams after construction is fine, because PropertyResourceBundle reads every entry while
    // it is constructed.
    private ResourceBundle loadUrlBundle(Object urlObject, ResourceBundle parent) {
        if (urlObject instanceof URL) {
            try {
                BufferedReader bufReader = null;
                BufferedInputStream bufStr = null;
                try {
                    if (com.jidesoft.utils.JideSystemFlags.isReaderSupported()) {
                        // The reader form decodes explicitly as ISO-8859-1, the character set of
                        // the classic properties stream format.
                        bufReader = new BufferedReader(new InputStreamReader(((URL) urlObject).openStream(), "ISO-8859-1"));
                        return new ParentedPropertyBundle(bufReader, parent);
                    }
                    bufStr = new BufferedInputStream(((URL) urlObject).openStream());
                    return new ParentedPropertyBundle(bufStr, parent);
                }
                catch (Exception e) {
                    // A parse failure is printed and falls through to return null. A failure while
                    // closing is caught by the outer handler, which also returns null.
                    e.printStackTrace();
                }
                finally {
                    if (bufReader != null) {
                        bufReader.close();
                    }
                    if (bufStr != null) {
                        bufStr.close();
                    }
                }
            }
            catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Fetches the per-loader map of shared bundles.
     *
     * @param loader the class loader for which to fetch the bundle cache.
     * @return the appropriate map.
     */
    private static Map getLoaderCache(ClassLoader loader) {
        // Bootstrap classes report a null loader. They share the system loader's cache with
        // bundles fetched without a class.
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        Map map = (Map) loaderCaches.get(loader);
        if (map == null) {
            map = Collections.synchronizedMap(new HashMap());
            loaderCaches.put(loader, map);
        }
        return map;
    }

    /**
     * Gets a resource bundle from the same package of the specified Class.
     *
     * @param clz the Class for which the package should be used to find the containing module bundle.
     * @return a bundle from the same package of the specified Class.
     */
    public static ResourceBundleManager getClassBundle(Class clz) {
        return getBundle(clz, getDefaultBaseName());
    }

    /**
     * Gets the resource bundle that matches the name given by the system property jdaf.bundle.name, or falls back to
     * resources.properties.
     *
     * @return a resource bundle with the default base name
     */
    public static ResourceBundleManager getDefaultBundle() {
        return getBundleByName(getDefaultBaseName());
    }

    /**
     * Gets a bundle by its base name without an associated class.
     *
     * @param baseName the base name of the bundle.
     * @return the bundle with the given base name.
     * @see #getBundle(Class, String)
     */
    public static ResourceBundleManager getBundleByName(String baseName) {
        return ResourceBundleManager.getBundle(null, baseName);
    }

    /**
     * Gets the resource bundle using the base bundle name relative to the package of the given class. If the bundle
     * cannot be found there then the parent classes in distinct packages are searched.
     *
     * @param clz      the Class for which the parent classes should be searched for the specified bundle name.
     * @param baseName the base name of the bundle.
     * @return a bundle with resources loaded for the given class and the default locale.
     */
    public static synchronized ResourceBundleManager getBundle(Class clz, String baseName) {
        // Slashes and backslashes become dots, so "ui/resources", "ui\resources" and
        // "ui.resources" share one cache entry. The cache key is the class's package plus the base
        // name, per class loader. Classes in one package therefore share one manager.
        if (baseName == null) {
            baseName = getDefaultBaseName();
        }
        baseName = baseName.replace('/', '.');
        baseName = baseName.replace('\\', '.');
        String registeredName;
        if (clz != null) {
            registeredName = (clz.getPackage() != null ? (clz.getPackage().getName() + ".") : "") + baseName;
        }
        else {
            registeredName = baseName;
        }
        Map loaderMap;
        if (clz != null) {
            loaderMap = getLoaderCache(clz.getClassLoader());
        }
        else {
            loaderMap = getLoaderCache(null);
        }
        ResourceBundleManager result = (ResourceBundleManager) loaderMap.get(registeredName);
        // If we have not loaded the bundle then do it
        if (result == null) {
            // If the bundle exists as given
            if (hasBundle(clz, baseName)) {
                // The converter context is renamed to the registered name, so converters
                // registered through this manager are scoped to it.
                result = new ResourceBundleManager(clz, baseName);
                result.getConverterContext().setName(registeredName);
                loaderMap.put(registeredName, result);
            }
            else {
                // Locate the nearest parent class that has the bundle
                clz = findParentBundleClass(clz, baseName);
                if (clz != null) {
                    result = getBundle(clz, baseName);
                }
                else {
                    result = null;
                }
                // No bundle could be found in the class lineage
                if (result == null) {
                    throw new MissingResourceException("No Resources can be found for the given class or in the class lineage: " + ((clz != null) ? clz.getName() : "null"),
                            (clz != null) ? clz.getName() : "null", baseName);
                }
                // Register with the given registered name for this class loader so that we can
                // avoid future lookups
                result.getConverterContext().setName(registeredName);
                loaderMap.put(registeredName, result);
            }
            // Issue the load notification
            BundleListener[] bndListeners = listeners.toArray(new BundleListener[listeners.size()]);
            for (BundleListener listener : bndListeners) {
                listener.onBundleLoaded(clz, baseName, result);
            }
        }
        return result;
    }

    /**
     * Gets the underlying resource bundle
     *
     * @return the resource bundle used as a backing implementation
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Gets the default bundle base name. The default base name may be specified using the jdaf.bundle.name property
     * passed into the VM when the application is started, otherwise it defaults to resources.
     *
     * @return the module name string that is used by default in searching for resource bundle
     */
    public static String getDefaultBaseName() {
        // The property is read on every call. A blank or whitespace-only value falls back to
        // "resources". A non-blank value is used without trimming.
        String property = System.getProperty("jdaf.bundle.name");
        if (property == null || property.trim().equals("")) {
            return "resources";
        }
        else {
            return property;
        }
    }

    /**
     * Locates a viable parent class to the given class that is contained within a distinct package.
     *
     * @param clz the Class for which the inheritance chain must be followed until a distinct parent package is found.
     * @param baseName the base name of the bundle.
     * @return a class that corresponds to a distinct parent class not sharing the same package
     */
    private static Class findParentBundleClass(Class clz, String baseName) {
        // Returns null for a null class or one without a superclass. Superclasses in the same
        // package as their subclass are skipped, because they would resolve to the same bundle.
        // Superclasses without a package are skipped too. Object never matches, because hasBundle
        // rejects it.
        if (clz == null || clz.getSuperclass() == null) {
            return null;
        }
        while (clz != null) {
            if (clz.getSuperclass() != null
                    && clz.getSuperclass().getPackage() != null
                    && !clz.getSuperclass().getPackage().equals(clz.getPackage())) {
                clz = clz.getSuperclass();
                if (hasBundle(clz, baseName))
                    return clz;
                continue;
            }
            clz = clz.getSuperclass();
        }
        return null;
    }

    /**
     * Gets a string using the specified key.
     *
     * @param clz the class for which the resource binding should take place.
     * @param key the key
     * @return the string for the specified key
     */
    public static String getStringFor(Class clz, String key) {
        return getFormattedString(clz, key, null, null);
    }

    /**
     * Gets a string using the specified key.
     *
     * @param clz      the class for which the resource binding should take place.
     * @param key      the externalized resource lookup key
     * @param baseName the resource bundle base name
     * @param args     optional values to be formatted into the result string, may be an array
     * @return the string for the specified key
     */
    public static String getFormattedString(Class clz, String key, String baseName, Object args) {
        // getBundle throws MissingResourceException when neither the class nor any ancestor in
        // another package has the bundle.
        ResourceBundleManager bnd = getBundle(clz, baseName);
        return bnd.formatString(key, args);
    }

    /**
     * Gets the key as an int.
     *
     * @param clz      the class for which the resource binding should take place.
     * @param key      the externalized resource lookup key
     * @param baseName the resource bundle base name
     * @return the key as an int.
     * @throws NumberFormatException
     */
    public static int getIntFor(Class clz, String key, String baseName) {
        ResourceBundleManager bnd = getBundle(clz, baseName);
        return bnd.getIntValue(key);
    }

    /**
     * Gets the key as a boolean. Returns true only if the text equals 'true'.
     *
     * @param clz      the class for which the resource binding should take place.
     * @param key      the externalized resource lookup key
     * @param baseName the resource bundle base name
     *
     * @return the key as a boolean.
     */
    public static boolean getBooleanFor(Class clz, String key, String baseName) {
        ResourceBundleManager bnd = getBundle(clz, baseName);
        return bnd.getBooleanValue(key);
    }

    /**
     * Gets an object from the specified key.
     *
     * @param clz the class for which the resource binding should take place.
     * @param key the externalized resource lookup key
     * @param baseName the resource bundle base name
     * @param valueType the value type
     *
     * @return the populated object.
     */
    public static Object getObjectFor(Class clz, String key, String baseName, Class valueType) {
        ResourceBundleManager bnd = getBundle(clz, baseName);
        return bnd.convertValue(key, valueType);
    }

    /**
     * Register a converter associated with the bundle that will be used to convert strings to an object
     *
     * @param type      the class of the object that the converter can deal with.
     * @param converter the converter that converts between object and string.
     */
    public void setConverter(Class type, ObjectConverter converter) {
        ObjectConverterManager.registerConverter(type, converter, converterContext);
    }

    /**
     * Gets the registered converter for the given type that is associated with the bundle specific context.
     *
     * @param type the type for which a converter is requested
     * @return the converter appropriate for dealing with objects of the specified type
     */
    public ObjectConverter getConverter(Class type) {
        return ObjectConverterManager.getConverter(type, converterContext);
    }

    /**
     * Gets the registry context applied to any operations
     *
     * @return the converter context
     */
    public Class getType() {
        return type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    /**
     * Sets the resource bundle converter context.
     *
     * @param converterContext the bundle context, must be unique to the application client.
     */
    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /**
     * Sets the type of this resource bundle.
     *
     * @param type the class to be associated with this bundle for reflection, may be the same as the superclass if no
     *             subclass is available.
     */
    public void setType(Class type) {
        this.type = type;
    }

    /**
     * Determines whether the bundle contains the given key.
     *
     * @param key the key for which the existence should be determined.
     * @return true if the explicit key can be found in the resource bundle; otherwise false if an exception is thrown.
     */
    public boolean containsKey(String key) {
        try {
            // ResourceBundle.getString also searches the parent chain, so a key defined only in a
            // less specific file still counts as present.
            resourceBundle.getString(key);
            return true;
        }
        catch (MissingResourceException ignored) {
            return false;
        }
    }

    /**
     * Attempts to find an overriding bundle that contains the given key. Starting with this bundle, the bundles of the
     * parent classes of the given class that lie in distinct packages are searched.
     *
     * @param clz      the binding class for which bindings should take place.
     * @param baseName the resource bundle base name
     * @param key      the key that should be checked for presence
     * @return the first bundle containing the key; otherwise null.
     */
    public ResourceBundleManager findOverrideBundle(Class clz, String baseName, String key) {
        // This bundle is checked first. Only on a miss is the bundle of the nearest superclass in
        // another package consulted.
        ResourceBundleManager overrideBundle = this;
        while (overrideBundle != null) {
            if (overrideBundle.containsKey(key)) {
                return overrideBundle;
            }
            // Otherwise fallback to looking for a parent bundle
            Class parentClass = findParentBundleClass(clz, baseName);
            clz = parentClass;
            overrideBundle = ((parentClass != null) ? getBundle(parentClass, baseName) : null);
        }
        // Didn't find one
        return null;
    }

    /**
     * Prefixes the key with the simple name of the given class and its superclasses in turn until a key is found in
     * this bundle. If none is found then the key prefixed with the simple name of the given class is returned.
     *
     * @param clz the binding class for which bindings should take place.
     * @param key the key that should be checked for presence.
     * @return a key appropriate for use binding with the JDAF.
     */
    public String resolveKey(Class clz, String key) {
        // Keys take the form "SimpleName.key". Example: MyButton extends JButton with key "text"
        // tries "MyButton.text", then "JButton.text", and so on up to "Object.text". If none
        // matches, "MyButton.text" is returned. When Flags.mode is nonzero, the first candidate is
        // returned without checking the bundle.
        int mode = Flags.mode;
        String baseKey = getSimpleName(clz) + "." + key;
        String dottedBaseKey = baseKey;
        while (clz != null) {
            dottedBaseKey = getSimpleName(clz) + "." + key;
            if (mode != 0) {
                return dottedBaseKey;
            }
            if (containsKey(dottedBaseKey)) {
                return dottedBaseKey;
            }
            // Fall back to the super chain and ultimately to Object
            clz = clz.getSuperclass();
        }
        // No matching key, return the best guess as to the possible defining class
        if (clz == null) {
            dottedBaseKey = baseKey;
        }
        return dottedBaseKey;
    }

    /**
     * Finds a bundle and key association for the given class and key specification. If resolveKey finds a key in the
     * class hierarchy then the current bundle is used with that key; otherwise override bundles are searched, walking
     * up the superclass chain of the given class.
     *
     * @param clz      the binding class for which bindings should take place.
     * @param baseName the resource bundle base name
     * @param key      the key that should be checked for presence.
     * @return object containing the bundle and resolved key name, or null if none is found
     */
    public BundleKey findBinding(Class clz, String baseName, String key) {
        // clz must not be null. A key resolved on a superclass ends the search in this bundle.
        // Otherwise override bundles and then each superclass's own class bundle are tried. The
        // result is null once Object has been passed.
        ResourceBundleManager bnd = this;
        ResourceBundleManager finalBnd = this;
        String matchKey = getSimpleName(clz) + "." + key;
        while (true) {
            String xKey = bnd.resolveKey(clz, key);
            if (!xKey.equals(matchKey)) {
                matchKey = xKey;
                break;
            }
            // Find the most-derived bundle that has an override
            bnd = bnd.findOverrideBundle(clz, baseName, matchKey);
            if (bnd != null) {
                break;
            }
            clz = clz.getSuperclass();
            if (clz == null) {
                bnd = null;
                break;
            }
            try {
                // getClassBundle uses the default base name, not baseName. A superclass without
                // that bundle falls back to this manager.
                bnd = getClassBundle(clz);
            }
            catch (RuntimeException ignored) {
                bnd = finalBnd;
            }
            matchKey = getSimpleName(clz) + "." + key;
        }
        // Cannot find the binding
        if (bnd == null) {
            return null;
        }
        return new BundleKey(bnd, matchKey);
    }

    /**
     * Gets the string for the key after placeholder substitution has been applied.
     *
     * @param key the key from which the string should be retrieved
     * @return the string, or an empty string if the key is missing
     */
    public String getString(String key) {
        return formatString(key, null);
    }

    /**
     * Applies formatting to the given key after placing optional data into formatting placeholders.
     *
     * @param key  the key from which the string should be retrieved.
     * @param data placeholder optional object data for the formatter.
     * @return a formatted string after replacing placeholders with data, or an empty string if the key is missing
     */
    public String formatString(String key, Object data) {
        // A missing key yields "" instead of an exception, so callers cannot tell a missing key
        // from an empty value. "${name}" placeholders are filled from this same bundle before any
        // arguments are applied.
        try {
            String result = resourceBundle.getString(key);
            if (result.indexOf("${") != -1) {
                PlaceholderString pString = new PlaceholderString(result);
                result = pString.substitute(this);
            }
            if (data == null) {
                return result;
            }
            // Otherwise if the data is an array then iterate the contents
            if (data.getClass().isArray()) {
                // Array data must be an Object[]. A primitive array fails this cast with
                // ClassCastException.
                return MessageFormat.format(result, (Object[]) data);
            }
            // Otherwise, apply the single object data to the string
            return SubstitutionString.format(result, data);
        }
        catch (MissingResourceException mre) {
            return "";
        }
    }

    /**
     * Converts a given string to the an object specified by the type given
     *
     * @param key       the get key string.
     * @param valueType the value type.
     * @return the created object, or null if a converter is not found.
     */
    public Object convertValue(String key, Class valueType) {
        // The bundle's own context is tried first. If it yields only the DefaultObjectConverter,
        // the global registry is asked. A specific converter found there is called with a null
        // context.
        ConverterContext xContext = converterContext;
        ObjectConverter converter = ObjectConverterManager.getConverter(valueType, converterContext);
        boolean isDefaultConverter = converter instanceof DefaultObjectConverter;
        // If the context only yields the default object converter then try the global registry
        if (Flags.mode == 0) {
            if (isDefaultConverter) {
                converter = ObjectConverterManager.getConverter(valueType);
                isDefaultConverter = converter instanceof DefaultObjectConverter;
                if (!isDefaultConverter) {
                    xContext = null;
                }
            }
        }
        else if (!isDefaultConverter) {
            xContext = null;
        }
        Object result = null;
        if (converter != null) {
            try {
                result = converter.fromString(getString(key), xContext);
                // Class.isInstance is false for primitive classes, so int.class and similar types
                // always yield null here. bindObject handles those types separately.
                if (!valueType.isInstance(result)) {
                    result = null;
                }
            }
            catch (Exception ex) {
                Application2.logError("Error converting property: " + key, ex);
            }
        }
        return result;
    }

    /**
     * Gets the key as an int
     *
     * @param key the key from which the string should be retrieved after being formatted
     * @return the parsed value.
     * @throws NumberFormatException if the value is missing or not an integer
     */
    public int getIntValue(String key) {
        // A missing key reaches parseInt as "", which throws NumberFormatException. The catch
        // below does not handle that exception.
        try {
            return Integer.parseInt(getString(key));
        }
        catch (MissingResourceException mre) {
            return 0;
        }
    }

    /**
     * Gets the key as a long
     *
     * @param key the key from which the string should be retrieved after being formatted
     * @return 0 if the key is missing or not valid or long, otherwise the parsed value.
     */
    public long getLongValue(String key) {
        try {
            // Any failure yields 0, including a missing key or a value like "1.5".
            return Long.parseLong(getString(key));
        }
        catch (Exception mre) {
            return 0;
        }
    }

    /**
     * Gets the key as a float
     *
     * @param key the key from which the string should be retrieved after being formatted
     * @return 0 if the key is missing or not valid or float, otherwise the parsed value.
     */
    public float getFloatValue(String key) {
        try {
            return Float.parseFloat(getString(key));
        }
        catch (Exception mre) {
            return 0;
        }
    }

    /**
     * Gets the key as a double
     *
     * @param key the key from which the string should be retrieved after being formatted
     * @return 0 if the key is missing or not valid or double, otherwise the parsed value.
     */
    public double getDoubleValue(String key) {
        try {
            return Double.parseDouble(getString(key));
        }
        catch (Exception mre) {
            return 0;
        }
    }

    /**
     * Gets the key as a boolean. Returns true only if the text equals 'true'.
     *
     * @param key the key from which the string should be retrieved after being formatted
     * @return false if the key is missing or not 'true', otherwise true.
     */
    public boolean getBooleanValue(String key) {
        try {
            // Only the exact lowercase text "true" counts, so "TRUE" or " true" gives false.
            boolean bl = "true".equals(getString(key));
            if (Flags.mode == 0) {
                return bl;
            }
            return bl;
        }
        catch (Exception mre) {
            return false;
        }
    }

    /**
     * Binds the values contained in the externalized resource properties to a client binding.
     *
     * @param clz the clz to which a resource binding should occur backed by a resources properties file of some sort.
     * @throws ResourceBindingException if the resource binding could not be created.
     */
    public static void bind(Object clz) throws ResourceBindingException {
        ResourcesBinding binding = null;
        // An object that opts out is left untouched. When it offers no binding of its own, a
        // BeanPropertyBinder is used.
        if (clz instanceof ResourceBindable) {
            // Do we allow bindability
            if (!((ResourceBindable) clz).isResourceBindable()) {
                return;
            }
            binding = ((ResourceBindable) clz).getResourcesBinding();
        }
        // Fall back to bean property binding
        if (binding == null) {
            binding = new BeanPropertyBinder();
        }
        bindObject(clz, binding);
    }

    /**
     * Binds the values contained in the externalized resource properties to a client binding.
     *
     * @param clz     the clz to which a resource binding should occur backed by a resources properties file of some sort.
     * @param binding the binding used to store object settings regarding the binding
     * @throws ResourceBindingException if the resource binding could not be created.
     */
    public static void  bindObject(Object clz, ResourcesBinding binding) throws ResourceBindingException {
        if (binding == null) {
            throw new NullPointerException("ResourcesBinding may not be null.");
        }
        // Checked again because this method can be called directly, bypassing bind.
        if (clz instanceof ResourceBindable) {
            // Do we allow bindability
            if (!((ResourceBindable) clz).isResourceBindable()) {
                // The object does not allow resource binding
                return;
            }
        }
        // Fall back to the default base name when the binding specifies none
        String baseName = binding.getBaseName();
        String baseBundleName;
        if (baseName != null) {
            baseBundleName = baseName;
        }
        else {
            baseName = getDefaultBaseName();
            baseBundleName = baseName;
        }
        try {
            ResourceBundleManager bndlManager = null;
            try {
                // Application scope looks the bundle up by name alone, ignoring the package of the
                // bound object.
                if (binding.isApplicationScoped()) {
                    // If the binding is limited to application-scope bindings then
                    // we should only use the base bundle name for lookup and no specializations
                    bndlManager = getBundleByName(baseBundleName);
                }
                else {
                    // Otherwise, assume that the resources are relative to the package in which
                    // the binding Class may be found.
                    bndlManager = getBundle(clz.getClass(), baseBundleName);
                }
            }
            catch (MissingResourceException e) {
                throw new ResourceBindingException("Unable to locate the resource bundle " + baseBundleName + " a the class location of " + clz.getClass(), e);
            }
            Object[] bindings = binding.getBindings(clz);
            // A binding with no matching key is skipped without calling setValue, so the target
            // keeps its current value. A MissingResourceException for one binding skips only that
            // binding.
            for (Object binding1 : bindings) {
                // Gets the key for the binding
                String key = binding.getKey(binding1);
                // Get the value type specified by the binding
                Class valueType = binding.getValueType(binding1);
                // Get the converter context of the binding
                ConverterContext bindingContext = binding.getConverterContext(binding1);
                ResourceBundleManager overrideBnd = null;
                BundleKey bndKey = null;
                try {
                    if (binding.isApplicationScoped()) {
                        // In the case of an application scope, see if there is a key defined for the given
                        // target component and if so use it
                        if (bndlManager.containsKey(key)) {
                            bndKey = new BundleKey(bndlManager, key);
                        }
                        else {
                            if (binding.useClassLookup()) {
                                // Otherwise make application scope override like class-scope when there
                                // is class lookup
                                bndKey = bndlManager.findBinding(binding.getBindingTarget(clz).getClass(), baseBundleName, key);
                            }
                            else {
                                // Otherwise look for a bundle overriding the key
                                overrideBnd = bndlManager.findOverrideBundle(binding.getBindingTarget(clz).getClass(), baseBundleName, key);
                                if (overrideBnd != null) {
                                    bndKey = new BundleKey(overrideBnd, key);
                                }
                            }
                        }
                    }
                    else if (binding.useClassLookup()) {
                        // Default binding assumes that a defined key is used to refer to
                        // nearest parent class. In this case the resource key is referencing
                        // the nearest parent class starting at the component being bound.
                        bndKey = bndlManager.findBinding(binding.getBindingTarget(clz).getClass(), baseBundleName, key);
                    }
                    else {
                        // Otherwise this is a stricter version of the binding which resolves the
                        // bundle to the derived class hierarchy but while searching for keys
                        // always uses those relative to the given class rather than searching
                        // the derived class chain for keys matching that key
                        overrideBnd = bndlManager.findOverrideBundle(binding.getBindingTarget(clz).getClass(), baseBundleName, key);
                        if (overrideBnd != null) {
                            bndKey = new BundleKey(overrideBnd, key);
                        }
                        else {
                            bndKey = null;
                        }
                    }
                    if (bndKey == null) {
                        continue;
                    }
                    ResourceBundleManager keybndlManager = bndKey.getBundle();
                    // Managers are cached and shared. A binding-specific context is therefore
                    // swapped in only for the conversion, and it is restored in the finally block
                    // even when conversion fails.
                    ConverterContext prevContext = keybndlManager.getConverterContext();
                    Object value;
                    key = bndKey.getKey();
                    // Primitive types are parsed directly, because convertValue returns null for
                    // them. The results are autoboxed.
                    if (valueType == String.class) {
                        value = keybndlManager.getString(key);
                    }
                    else if (valueType == int.class) {
                        value = keybndlManager.getIntValue(key);
                    }
                    else if (valueType == long.class) {
                        value = keybndlManager.getLongValue(key);
                    }
                    else if (valueType == float.class) {
                        value = keybndlManager.getFloatValue(key);
                    }
                    else if (valueType == double.class) {
                        value = keybndlManager.getDoubleValue(key);
                    }
                    else if (valueType == boolean.class) {
                        value = keybndlManager.getBooleanValue(key);
                    }
                    else {
                        try {
                            // If the binding specifies a different context than the bundle then use that
                            // for reviving the converted property
                            if (bindingContext != null) {
                                keybndlManager.setConverterContext(bindingContext);
                            }
                            value = keybndlManager.convertValue(key, valueType);
                        }
                        finally {
                            // Restore to the previous context if the binding was able to apply a context to
                            // the bundle.
                            if (bindingContext != null) {
                                keybndlManager.setConverterContext(prevContext);
                            }
                        }
                    }
                    // Set the value
                    binding.setValue(clz, value, binding1, key);
                }
                catch (MissingResourceException ignored) {
                }
            }
        }
        catch (MissingResourceException e) {
            throw new ResourceBindingException("Error locating resource in bundle \"" + (baseBundleName != null ? baseBundleName : getDefaultBaseName()) + "\" for the class " + clz, e);
        }
    }

    /**
     * Determines whether a resource bundle with the given base name can be loaded for the given class.
     *
     * @param clz      the clz to search for key information
     * @param baseName the resource bundle base name
     * @return true if the bundle can be loaded; false if it is missing or the class is Object
     */
    public static boolean hasBundle(Class clz, String baseName) {
        // This check uses the standard ResourceBundle lookup, not findBundle, so platform-specific
        // files play no part in it.
        if (clz == Object.class) {
            return false;
        }
        String classBase = "";
        try {
            String registeredName;
            if (clz != null) {
                registeredName = (clz.getPackage() != null ? (clz.getPackage().getName() + ".") : "") + baseName;
            }
            else {
                registeredName = baseName;
            }
            if (clz != null) {
                // The bare base name is tried from the class's own loader. A bootstrap class has a
                // null loader, which makes this call throw NullPointerException and drop to the
                // qualified lookup.
                try {
                    ResourceBundle.getBundle(baseName, Locale.getDefault(), clz.getClassLoader());
                }
                catch (RuntimeException e) {
                    ResourceBundle.getBundle(registeredName, Locale.getDefault());
                }
            }
            else {
                ResourceBundle.getBundle(baseName, Locale.getDefault());
            }
            return true;
        }
        catch (MissingResourceException ignored) {
            return false;
        }
    }

    /**
     * Gets the simple name without it's package description.
     *
     * @param clz the class for which the simple name should be retrieved.
     * @return a simple name for the given class
     */
    public static String getSimpleName(Class clz) {
        // Only the last dot counts. "a.b.Outer$Inner" gives "Outer$Inner", unlike
        // Class.getSimpleName, which gives "Inner". A null class throws NullPointerException.
        return clz.getName().substring(clz.getName().lastIndexOf(".") + 1);
    }
}
