/*
 * Holds the object that raised a locale change together with the resources provider involved.
 */
package com.daltevex.resources;

public class LocaleChangeEvent {

    private final Object source;
    private final ResourcesProvider resources;

    public LocaleChangeEvent(Object source, ResourcesProvider resources) {
        this.source = source;
        this.resources = resources;
    }

}
