package com.jidesoft.application;

import java.util.EventListener;

/**
 * Signals that a bundle has been loaded.
 */
public interface BundleListener extends EventListener {
    /**
     * Called when a given bundle is loaded and registered.
     *
     * @param clz the class for which the resource binding should occur.
     * @param baseName the resource bundle base name
     * @param bnd the resource bundle that has been created
     */
    public void onBundleLoaded(Class clz, String baseName, ResourceBundleManager bnd);
}
