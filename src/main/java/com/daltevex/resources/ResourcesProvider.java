package com.daltevex.resources;

import com.daltevex.properties2.Properties2;
import java.net.URL;
import java.util.Locale;

/**
 * Resources provider.
 *
 * It's an interface that allows a component
 * to react on language changes.
 */
public interface ResourcesProvider {

    URL getUrl(String resourceName);

    Properties2 getPropertiesModel();

    /**
     * In ResourceManager this reloads values and notifies the listeners added through
     * addResourcesListener.
     */
    void setLocale(Locale loc);

    Locale getLocale();

    void addResourcesListener(ResourcesListener resourcesListener);

    void savePreferences();

}
