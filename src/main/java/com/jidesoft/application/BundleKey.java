package com.jidesoft.application;

/**
 * Contains information about a resource bundle lookup that contains the containing bundle manager and the
 * fully-qualified dotted key relative to the given class.
 */
public class BundleKey {
    /**
     * Both fields are fixed at construction. The key is already resolved, for example
     * "MyButton.text", so callers pass it straight to the bundle without further prefixing.
     */
    private ResourceBundleManager bundle;
    private String key;

    /**
     * Creates a new bundle key associated witht the given bundle and key name.
     *
     * @param bundle the bundle that contains the given key.
     * @param key    the resolved key for the given class.
     */
    BundleKey(ResourceBundleManager bundle, String key) {
        this.bundle = bundle;
        this.key = key;
    }

    /**
     * The key relative to the given class with which this bundle key is associated
     *
     * @return the qualified key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the bundle associated with lookup
     *
     * @return the resource bundle associated with lookup
     */
    public ResourceBundleManager getBundle() {
        return bundle;
    }
}
