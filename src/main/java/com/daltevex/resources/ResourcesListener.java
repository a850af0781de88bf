/*
 * Callback that a resources provider invokes with a LocaleChangeEvent.
 */
package com.daltevex.resources;

/**
 * Resources listener.
 */
public interface ResourcesListener {

    void resourcesLocaleChanged(LocaleChangeEvent event);

}
